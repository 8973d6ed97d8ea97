/*
 * Lays out word-wrapped text from one shared static string into pages of lines and draws them.
 * setText clears the line-length cache and page state, then layoutPage measures lines from
 * pageOffset until the page height is filled, a {p} marker ends the page, or 100 lines are stored.
 * advance and scroll move firstLine forward, or back through rewind, and lay the page out again;
 * drawAt draws the stored runs. Most layout state is static, so every instance shares it. setText
 * depends on init having set lineWidth and pageHeight from the packed bounds.
 */
import javax.microedition.lcdui.Graphics;

// Lays out and draws word-wrapped text in pages, with scrolling
public final class TextPager {
   public long bounds;
   private int lineWidth;
   private int pageHeight;
   private int moreItem;
   public int bodyFont;
   public int headingFont;
   public static int firstLine;
   private boolean compact = false;
   public boolean wrapMode = false;
   public static int pageOffset;
   public static int lineItems;
   public static short[] lineLengths = new short[100];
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
   private static boolean morePages;

   public final void draw(Graphics g) {
      this.drawAt(g, 0, 0);
   }

   private void drawAt(Graphics g, int x, int y) {
      // Offsets drawing by the packed bounds; the popTransform at the end of this method balances
      // it.
      Main.drawPackedAt(this.bounds, x, y);
      int rowHeight = this.compact ? 17 : 20;
      if (this.highlighted && !isReady()) {
         if (Main.isFullRepaint()) {
            // Lines from firstLine up to but not including highlightIndex are drawn in full.
            Main.drawRuns(g, 0, 0, text, this.pageOffset, this.lineLengths, this.firstLine, this.highlightIndex - this.firstLine, this.headingFont, this.bodyFont, rowHeight);
         }

         // The cached length is narrowed to highlightWidth only for this drawRuns call, so just
         // that many characters of the line are drawn, then restored so layout still sees the full
         // length.
         short prevWidth = this.lineLengths[this.highlightIndex];
         this.lineLengths[this.highlightIndex] = (short)this.highlightWidth;
         Main.drawRuns(g, 0, this.highlightY, text, this.highlightX, this.lineLengths, this.highlightIndex, 1, this.headingFont, this.bodyFont, rowHeight);
         this.lineLengths[this.highlightIndex] = prevWidth;
      } else {
         // Draws lineItems lines from firstLine, starting at character pageOffset; right after
         // resetState a scrollable pager starts pageHeight lower because scrollOffset holds
         // pageHeight.
         Main.drawRuns(g, 0, this.focusIndex + this.scrollOffset + 1, text, this.pageOffset, this.lineLengths, this.firstLine, this.lineItems, this.headingFont, this.bodyFont, rowHeight);
      }

      Main.popTransform();
   }

   public final void advance() {
      if (!isReady()) {
         for(int k = this.highlightIndex; k < this.firstLine + this.lineItems - 1; ++k) {
            this.highlightX += this.lineLengths[k];
         }

         this.highlightIndex = this.firstLine + this.lineItems - 1;
         this.highlightWidth = this.lineLengths[this.highlightIndex];
      } else {
         // On a scrollable pager the first advance only clears scrollOffset; later calls move on
         // to the next page.
         if (this.scrollable && this.scrollOffset > 0) {
            this.scrollOffset = 0;
         } else {
            this.firstLine += this.lineItems;
            if (this.highlighted) {
               this.highlightWidth = 0;

               for(int k = this.highlightIndex; k < this.firstLine; ++k) {
                  this.highlightX += this.lineLengths[k];
               }

               this.highlightIndex = this.firstLine;
               this.highlightY = 0;
            }

            // In wrap mode the last counted line may not have fitted, so stepping back one shows
            // it again at the top; for example, firstLine 0 with lineItems 5 becomes 4.
            if (this.wrapMode) {
               this.focusIndex = -1;
               --this.firstLine;
            }
         }

         this.layoutPage();
      }

      Main.markLayoutDirty(true);
   }

   public static boolean isReady() {
      return true;
   }

   public static boolean hasNextPage() {
      return morePages;
   }

   public static boolean hasPreviousPage() {
      // A previous page exists when lines come before firstLine or focusIndex is below its -1
      // start.
      return firstLine > 0 || focusIndex < -1;
   }

   private void layoutPage() {
      int targetY = this.focusIndex + 1;
      this.lineItems = 0;
      computeOffset();
      int k = this.pageOffset;
      int fontId = -1;

      // The bound of 100 keeps every index inside the 100-entry lineLengths cache.
      while(k < text.length() && targetY < this.pageHeight && this.firstLine + this.lineItems < 100) {
         fontId = Main.resolveTag(fontId, text, k, this.headingFont, this.bodyFont);
         // A negative entry marks a line not yet measured, so each line is measured once and
         // reused on later layouts.
         if (this.lineLengths[this.firstLine + this.lineItems] < 0) {
            this.lineLengths[this.firstLine + this.lineItems] = (short)Main.measureLine(fontId, this.lineWidth, text, k);
         }

         targetY += Main.lineHeight(fontId) + 0;
         // a line that does not fit is not consumed
         if (this.wrapMode ? targetY < this.pageHeight : targetY <= this.pageHeight) {
            k += this.lineLengths[this.firstLine + this.lineItems];
            if (!this.wrapMode) {
               ++this.lineItems;
            }
         }

         if (this.wrapMode) {
            ++this.lineItems;
         }

         // "{p}" inside the last line ends the page
         int breakScan = k - this.lineLengths[this.firstLine + this.lineItems - 1];
         int pausePos;
         if ((pausePos = text.indexOf("{p}", breakScan)) >= breakScan && pausePos < k && this.breakOnPause) {
            break;
         }
      }

      // morePages means more text remains after this page; in wrap mode a scrollable pager stays
      // set until pageOffset reaches the end.
      setMorePages(k < text.length() && this.firstLine + this.lineItems < 100 ? true : this.wrapMode && this.scrollable && this.pageOffset < text.length());
   }

   public final int getMoreItem() {
      // -128 is returned only once the text is fully shown; otherwise the init moreItem is used.
      return !hasNextPage() && isReady() ? -128 : this.moreItem;
   }

   /**
    * The sum is valid only when every line before firstLine was measured by an earlier layout; an
    * entry still at -1 would subtract one.
    */
   private static void computeOffset() {
      pageOffset = 0;
      for(int k = 0; k < firstLine; ++k) {
         // The character offset of the page is the sum of all span lengths before firstLine.
         pageOffset += lineLengths[k];
      }
   }

   private void rewind() {
      int scan = this.pageOffset;

      // Step back over lines until a page's height is covered
      int measured = 0 + Main.lineHeight(Main.resolveTag(-1, text, scan, this.headingFont, this.bodyFont)) + 0;
      boolean pauseSeen = false;

      while (measured <= this.pageHeight && this.firstLine > 0) {
         int breakScan = scan - this.lineLengths[this.firstLine - 1];
         int pausePos;
         if ((pausePos = text.indexOf("{p}", breakScan)) >= breakScan && pausePos < scan && this.breakOnPause) {
            if (pauseSeen) {
               return;
            }

            pauseSeen = true;
         }

         --this.firstLine;
         scan = breakScan;
         measured += Main.lineHeight(Main.resolveTag(-1, text, scan, this.headingFont, this.bodyFont)) + 0;
      }
   }

   /**
    * morePages is set here directly rather than through setMorePages, so init does not restart the
    * stage.
    */
   public final void init(long bounds, int bodyFont, int headingFont, int moreItem) {
      this.bounds = bounds;
      // lineWidth is the box's width, pageHeight its height.
      this.lineWidth = Main.unpackWidth(bounds);
      this.pageHeight = Main.unpackHeight(bounds);
      this.bodyFont = bodyFont;
      this.headingFont = headingFont;
      this.firstLine = 0;
      this.pageOffset = 0;
      morePages = true;
      this.moreItem = moreItem;
      resetGlyphs();
   }

   public final void setText(String text) {
      this.text = text;
      resetGlyphs();
      this.resetState();
      this.layoutPage();
   }

   public static void clearText() {
      text = null;
   }

   public final void scroll() {
      // Mask value 1 pages back through rewind and 4 pages forward by the lines now shown; any
      // other value leaves firstLine unchanged.
      int scrollDir = Main.getActionKeyMask();
      int prevCharCount = this.firstLine;
      if (scrollDir == 1) {
         this.rewind();
      } else if (scrollDir == 4) {
         this.firstLine += this.lineItems;
      }

      if (this.firstLine < 0) {
         this.firstLine = 0;
      } else if (this.firstLine > prevCharCount && !hasNextPage()) {
         this.firstLine = prevCharCount;
      }

      // Only a real change of firstLine causes a new layout, a dirty mark and clearing of held
      // keys.
      if (this.firstLine != prevCharCount) {
         this.layoutPage();
         Main.markLayoutDirty(true);
         Main.clearHeldKeys();
      }
   }

   private static void setMorePages(boolean value) {
      if (value != morePages) {
         morePages = value;
         // Any change in the morePages flag restarts the stage.
         Main.restartStage();
      }
   }

   private static void resetGlyphs() {
      for(int k = 0; k < 100; ++k) {
         // -1 is the not-measured marker that layoutPage checks before measuring a line.
         lineLengths[k] = -1;
      }
   }

   private void resetState() {
      this.firstLine = 0;
      this.pageOffset = 0;
      morePages = true;
      this.focusIndex = -1;
      // A scrollable pager starts shifted by pageHeight, and the first advance call sets the shift
      // back to 0.
      this.scrollOffset = this.scrollable ? this.pageHeight : 0;
      this.highlightIndex = 0;
      this.highlightWidth = 0;
      this.highlightX = 0;
      this.highlightY = 0;
   }
}
