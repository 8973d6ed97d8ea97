import javax.microedition.lcdui.Graphics;

// Lays out and draws word-wrapped text in pages, with scrolling
public final class TextPager {
   public long origin;
   private int pageStart;
   private int pageEnd;
   private int fallbackValue;
   public int fontSize;
   public int maxWidth;
   /**
    * Almost every field is static, so every TextPager shares one text and one page state.
    */
   public static int charCount;
   private boolean compact = false;
   public boolean wrapMode = false;
   public static int pageOffset;
   public static int lineItems;
   /**
    * Holds one measured span length per line, with -1 meaning not measured yet; at most 100 lines
    * per text.
    */
   public static short[] glyphWidths = new short[100];
   public static int focusIndex;
   public boolean highlighted = false;
   public boolean scrollable = false;
   public boolean breakOnPause = true;
   public static int scrollOffset;
   public static int highlightX;
   public static int highlightY;
   public static int highlightIndex;
   public static int highlightWidth;

   public static String text;
   private static boolean active;

   public final void draw(Graphics g) {
      this.drawAt(g, 0, 0);
   }

   private void drawAt(Graphics g, int x, int y) {
      Main.drawPackedAt(this.origin, x, y);
      int rowHeight = this.compact ? 17 : 20;
      if (this.highlighted && !isReady()) {
         if (Main.isFullRepaint()) {
            // Lines from charCount up to but not including highlightIndex are drawn in full.
            Main.drawRuns(g, 0, 0, text, this.pageOffset, this.glyphWidths, this.charCount, this.highlightIndex - this.charCount, this.maxWidth, this.fontSize, rowHeight);
         }

         // The span is cut to the part revealed so far just while drawing and put back right
         // after, so the cached measurement survives.
         short prevWidth = this.glyphWidths[this.highlightIndex];
         this.glyphWidths[this.highlightIndex] = (short)this.highlightWidth;
         Main.drawRuns(g, 0, this.highlightY, text, this.highlightX, this.glyphWidths, this.highlightIndex, 1, this.maxWidth, this.fontSize, rowHeight);
         this.glyphWidths[this.highlightIndex] = prevWidth;
      } else {
         Main.drawRuns(g, 0, this.focusIndex + this.scrollOffset + 1, text, this.pageOffset, this.glyphWidths, this.charCount, this.lineItems, this.maxWidth, this.fontSize, rowHeight);
      }

      Main.popTransform();
   }

   public final void advance() {
      if (!isReady()) {
         // Adds up the widths of the lines being skipped so highlightX ends at the start of the
         // last line on the page.
         for(int k = this.highlightIndex; k < this.charCount + this.lineItems - 1; ++k) {
            this.highlightX += this.glyphWidths[k];
         }

         this.highlightIndex = this.charCount + this.lineItems - 1;
         this.highlightWidth = this.glyphWidths[this.highlightIndex];
      } else {
         if (this.scrollable && this.scrollOffset > 0) {
            this.scrollOffset = 0;
         } else {
            // Turns the page by the number of lines laid out on it.
            this.charCount += this.lineItems;
            if (this.highlighted) {
               this.highlightWidth = 0;

               for(int k = this.highlightIndex; k < this.charCount; ++k) {
                  this.highlightX += this.glyphWidths[k];
               }

               this.highlightIndex = this.charCount;
               this.highlightY = 0;
            }

            if (this.wrapMode) {
               this.focusIndex = -1;
               // Wrap mode steps back one line, so the last line of the old page starts the new
               // one.
               --this.charCount;
            }
         }

         this.layoutLine();
      }

      Main.markLayoutDirty(true);
   }

   public static boolean isReady() {
      return true;
   }

   public static boolean isActive() {
      return active;
   }

   public static boolean hasMore() {
      return charCount > 0 || focusIndex < -1;
   }

   private void layoutLine() {
      int targetY = this.focusIndex + 1;
      this.lineItems = 0;
      computeOffset();
      int k = this.pageOffset;
      int tagFlags = -1;

      // Stops at the end of the text, once the page height is used up, or when the 100-entry table
      // is full.
      while(k < text.length() && targetY < this.pageEnd && this.charCount + this.lineItems < 100) {
         tagFlags = Main.resolveTag(tagFlags, text, k, this.maxWidth, this.fontSize);
         // A span is measured only once per text; the cached length is reused when paging back.
         if (this.glyphWidths[this.charCount + this.lineItems] < 0) {
            this.glyphWidths[this.charCount + this.lineItems] = (short)Main.measureLine(tagFlags, this.pageStart, text, k);
         }

         targetY += Main.lineHeight(tagFlags) + 0;
         // a line that does not fit is not consumed
         if (this.wrapMode ? targetY < this.pageEnd : targetY <= this.pageEnd) {
            k += this.glyphWidths[this.charCount + this.lineItems];
            if (!this.wrapMode) {
               ++this.lineItems;
            }
         }

         if (this.wrapMode) {
            ++this.lineItems;
         }

         // "{p}" inside the last line ends the page
         int breakScan = k - this.glyphWidths[this.charCount + this.lineItems - 1];
         int pausePos;
         if ((pausePos = text.indexOf("{p}", breakScan)) >= breakScan && pausePos < k && this.breakOnPause) {
            break;
         }
      }

      // Active means more text remains after this page; in wrap mode a scrollable pager stays
      // active until pageOffset reaches the end.
      setActive(k < text.length() && this.charCount + this.lineItems < 100 ? true : this.wrapMode && this.scrollable && this.pageOffset < text.length());
   }

   public final int getAlphaLevel() {
      // -128 is returned only once the text is fully shown; otherwise the init fallback is used.
      return !isActive() && isReady() ? -128 : this.fallbackValue;
   }

   private static void computeOffset() {
      pageOffset = 0;
      for(int k = 0; k < charCount; ++k) {
         // The character offset of the page is the sum of all span lengths before charCount.
         pageOffset += glyphWidths[k];
      }
   }

   private void rewind() {
      int measure = 0;
      int scan = this.pageOffset;

      // Step back over lines until a page's height is covered
      int measured = 0 + Main.lineHeight(Main.resolveTag(-1, text, scan, this.maxWidth, this.fontSize)) + 0;
      boolean pauseSeen = false;

      // Steps back a line at a time until the page height is filled or the start of the text is
      // reached.
      while (measured <= this.pageEnd && this.charCount > 0) {
         int breakScan = scan - this.glyphWidths[this.charCount - 1];
         int pausePos;
         if ((pausePos = text.indexOf("{p}", breakScan)) >= breakScan && pausePos < scan && this.breakOnPause) {
            // A second "{p}" marks the end of the earlier page, so rewinding stops just after it.
            if (pauseSeen) {
               return;
            }

            pauseSeen = true;
         }

         --this.charCount;
         scan = breakScan;
         measured += Main.lineHeight(Main.resolveTag(-1, text, scan, this.maxWidth, this.fontSize)) + 0;
      }
   }

   public final void init(long bounds, int fontSize, int maxWidth, int fallback) {
      this.origin = bounds;
      // pageStart (the line width) is the box's width, pageEnd (the page height) its height.
      this.pageStart = Main.unpackWidth(bounds);
      this.pageEnd = Main.unpackHeight(bounds);
      this.fontSize = fontSize;
      this.maxWidth = maxWidth;
      this.charCount = 0;
      this.pageOffset = 0;
      active = true;
      this.fallbackValue = fallback;
      resetGlyphs();
   }

   public final void setText(String text) {
      this.text = text;
      resetGlyphs();
      // The cache has to be emptied before layout, because span lengths from the old text would be
      // wrong for the new one.
      this.resetState();
      this.layoutLine();
   }

   public static void clearText() {
      text = null;
   }

   public final void scroll() {
      int scrollDir = Main.getActionKeyMask();
      int prevCharCount = this.charCount;
      if (scrollDir == 1) {
         this.rewind();
      } else if (scrollDir == 4) {
         this.charCount += this.lineItems;
      }

      // The start of the text is a hard lower limit.
      if (this.charCount < 0) {
         this.charCount = 0;
      } else if (this.charCount > prevCharCount && !isActive()) {
         this.charCount = prevCharCount;
      }

      if (this.charCount != prevCharCount) {
         this.layoutLine();
         Main.markLayoutDirty(true);
         Main.clearHeldKeys();
      }
   }

   private static void setActive(boolean value) {
      if (value != active) {
         active = value;
         // Any change in the active flag restarts the stage.
         Main.restartStage();
      }
   }

   private static void resetGlyphs() {
      for(int k = 0; k < 100; ++k) {
         glyphWidths[k] = -1;
      }
   }

   private void resetState() {
      this.charCount = 0;
      this.pageOffset = 0;
      active = true;
      this.focusIndex = -1;
      // A scrollable pager starts shifted by pageEnd, and the first advance call sets the shift
      // back to 0.
      this.scrollOffset = this.scrollable ? this.pageEnd : 0;
      this.highlightIndex = 0;
      this.highlightWidth = 0;
      this.highlightX = 0;
      this.highlightY = 0;
   }
}
