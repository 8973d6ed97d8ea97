import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable
{
  public static GameScreen canvas;
  public static Main instance;
  private static int[] intTable = new int[72];
  private static final int[] rbuf = new int[228];
  private static Image[] images;
  private static boolean resourcesLoaded;
  private static byte[] resourceData;
  private static long lastTime;
  public static int[] counters;
  // lock object used to wait for the language choice
  private static final String LOCALE = new String();
  private int locale_items;
  public String language;
  public int appVersion;
  public boolean appActive;
  private static final TextPager[] menuItems = new TextPager[5];
  private static short[] info_fade_table = new short[20];
  private static byte[] data2 = toBytes("");
  private static byte[] data = toBytes("");
  private static byte[] data4 = toBytes("");
  private static byte[] data3 = toBytes("IEND");
  private static byte[] zlibHeader = toBytes("");
  private static byte[] data5 = new byte[772];
  public static long[] CRC_TABLE;
  private static int adler32_state;
  public static int releasedKeys;
  public static int pressedKeys;
  public volatile boolean running;
  private static long[] timestamps;
  private static final ResourcePool resourcePool;
  private static boolean keysLocked;
  private static boolean soundPaused;
  private static boolean repaintPending;
  private static boolean exitRequested;
  private static Sprite activeSprite;
  private static boolean spriteActive;
  private static Sprite[] sprites;
  private static Image offscreenImage;
  private static boolean[] options;
  private static String statusText;
  public static boolean redraw;
  public static Menu menu;
  public static boolean soundEnabled;
  private static int[] colors;
  private static int[] offsets;
  private static long startTime;
  public static final int[] keyMap;
  public static int counter;
  private static int bufferSize;
  
  public static void pressCenterKey()
  {
    pressKey(14);
  }
  
  public static void releaseCenterKey()
  {
    releaseKey(14);
  }
  
  public static void releaseCenterKeyAgain()
  {
    releaseKey(14);
  }
  
  public static void paint(Graphics g, int w, int h)
  {
    if (!isReady())
    {
      refreshRenderer();
      updateStage();
      releaseLatchedKeys();
    }
    setClip(g, 0, 0, w, h);
    paint2(g);
  }
  
  public static boolean handleKey(int code)
  {
    Main mm = instance;
    if (isReady())
    {
      if (code == -1)
      {
        confirmSelection();
      }
      return true;
    }
    if (mm.appActive)
    {
      if (code == -1)
      {
        mm.selectLocale();
        return true;
      }
      return false;
    }
    if (!isSoundOn()) {
      return false;
    }
    if (code == -1)
    {
      if (isKeyDown(0)) {
        return true;
      }
      isKeyDown(5);
    }
    else if (code == -4)
    {
      if (isKeyDown(1)) {
        return true;
      }
      isKeyDown(3);
    }
    else
    {
      if (code != -12) {
        return false;
      }
      isKeyDown(3);
    }
    return true;
  }
  
  public final void paintMenu(Graphics g, int w, int h)
  {
    paintLocaleMenu(g, w, h);
  }
  
  public final void loadLocale()
  {
    countLocales();
    language = detectLocale();
    if (language == null)
    {
      appActive = true;
      canvas.repaintView();
      synchronized (LOCALE)
      {
        do
        {
          try
          {
            LOCALE.wait();
          }
          catch (Exception e) {}
        } while (language == null);
      }
      appActive = false;
    }
  }
  
  public final void paintLocaleMenu(Graphics g, int w, int h)
  {
    setClip(g, 0, 0, w, h);
    g.setColor(16777215);
    g.fillRect(0, 0, w, h);
    if (!appActive) {
      return;
    }
    Font font = defaultFont();
    int itemHeight = font.getHeight() + 2;
    itemHeight = minInt(itemHeight, 130 / (locale_items == 0 ? 1 : locale_items));
    g.setFont(font);
    int p1 = 0;
    int y = (h >> 1) - (locale_items * itemHeight >> 1);
    for (int i = 0; i < locale_items; i++)
    {
      if (appVersion == i)
      {
        g.setColor(4473924);
        g.fillRect(0, y, w, itemHeight);
        g.setColor(16777215);
      }
      else
      {
        g.setColor(4473924);
      }
      int p2 = "English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano".indexOf(',', p1);
      if (p2 == -1) {
        p2 = "English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano".length();
      }
      g.drawSubstring("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", p1, p2 - p1, w >> 1, y + 1, 17);
      y += itemHeight;
      p1 = p2 + 1;
    }
    g.setColor(4473924);
    g.drawString(getToken("Select,W\u00e4hlen,Selecc.,S\u00e9lect.,Selez.", appVersion, ','), 2, 128, 36);
  }
  
  public final boolean handleMenuKey(int keyCode)
  {
    int gameAction = toGameAction(keyCode);
    if (gameAction == 6) {
      nextLocale();
    } else if (gameAction == 1) {
      previousLocale();
    } else if ((gameAction == 8) || (gameAction == 5)) {
      selectLocale();
    } else {
      return false;
    }
    return true;
  }
  
  public final void selectLocale()
  {
    language = getToken("", appVersion, ',');
    synchronized (LOCALE)
    {
      LOCALE.notifyAll();
    }
  }
  
  private static String detectLocale()
  {
    String locale = System.getProperty("microedition.locale");
    if ((locale != null) && (!locale.equals("")))
    {
      int i = locale.indexOf('-');
      if (i == -1) {
        i = locale.indexOf('_');
      }
      if (i != -1) {
        locale = locale.substring(0, i);
      }
      if ((!locale.equals("")) && ("".indexOf(locale) != -1))
      {
        if (locale.equals("")) {
          locale = "";
        }
        return locale;
      }
    }
    return null;
  }
  
  private void countLocales()
  {
    int p1 = 0;
    locale_items = 1;
    int p2;
    while ((p2 = "".indexOf(',', p1)) != -1)
    {
      locale_items += 1;
      p1 = p2 + 1;
    }
  }
  
  private final void nextLocale()
  {
    appVersion += 1;
    if (appVersion >= locale_items) {
      appVersion = 0;
    }
    canvas.repaintView();
  }
  
  private final void previousLocale()
  {
    appVersion -= 1;
    if (appVersion < 0) {
      appVersion = (locale_items - 1);
    }
    canvas.repaintView();
  }
  
  public static final void setClip(Graphics g, int x, int y, int w, int h)
  {
    g.setClip(x, y, w, h);
  }
  
  public static final void clipRect(Graphics g, int x, int y, int w, int h)
  {
    g.clipRect(x, y, w, h);
  }
  
  public static final void drawLine(Graphics g, int x1, int y1, int x2, int y2)
  {
    g.drawLine(x1, y1, x2, y2);
  }
  
  public static final TextPager currentSprite()
  {
    int f = getField(0, getSettings(), 4);
    if (f != 1) {
      return null;
    }
    return menuItems[getField(0, getSettings(), 8)];
  }
  
  public static final TextPager loadSprite()
  {
    TextPager b = currentSprite();
    b.setText(getLocaleString());
    return b;
  }
  
  public static final void storeSprite(TextPager b, int f, long p, int w, int tag, int ofs)
  {
    initSprite(b, p, w, tag, ofs);
    menuItems[f] = b;
  }
  
  private static final void initSprite(TextPager b, long p, int w, int tag, int ofs)
  {
    b.init(p, w, tag, ofs);
  }
  
  private static final String getLocaleString()
  {
    int i = getField(0, getSettings(), 9);
    if (i == 0)
    {
      Main m = instance;
      return m.getPenaltyText();
    }
    return getString(66 + i - 1);
  }
  
  public static final void drawWrappedText(Graphics g, int xx, int y, int fw, int fh, String str, int mark_font_id, int basefont_id, int flags)
  {
    int h = layoutLines(fw, fh, str, mark_font_id, basefont_id);
    int p1 = 0;
    int font_id = -1;
    for (int i = 0; i < 20; i++)
    {
      int length = info_fade_table[i];
      if (length < 0) {
        break;
      }
      font_id = resolveTag(font_id, str, p1, mark_font_id, basefont_id);
      int height = fontWidth(font_id);
      if (i == 0) {
        if ((flags & 0x2) != 0) {
          y += (fh >> 1) - (h >> 1) + (height >> 1);
        } else if ((flags & 0x20) != 0) {
          y += fh - h + height;
        }
      }
      drawLineSegment(g, font_id, str, p1, length, xx, y, flags, false, fw);
      y += height;
      p1 += length;
    }
  }
  
  // Returns how many characters starting at pos fit into one line of the given width
  public static final int measureLine(int font_id, int width, String str, int pos)
  {
    int length = str.length();
    if ((length < 1) || (pos >= length)) {
      return 0;
    }
    int i = pos;
    int kerning = 0;
    char c = '\000';
    boolean finished = false;
    int line_offset = 0;
    int lastNonAlnum = -1;
    while ((!finished) && (line_offset < width) && (i < length))
    {
      line_offset += kerning;
      c = str.charAt(i);
      kerning = glyphSpacing(font_id, c);
      if (c == '{')
      {
        i++;
        while ((c != '}') && (i < length))
        {
          c = str.charAt(i);
          if (c == 't') {
            line_offset = (line_offset / 13 + 1) * 13;
          }
          i++;
        }
        if (i < length)
        {
          line_offset += kerning;
          c = str.charAt(i);
          kerning = glyphSpacing(font_id, c);
          line_offset += glyphAdvance(font_id, c);
        }
      }
      else
      {
        line_offset += glyphAdvance(font_id, c);
      }
      if ((c == ' ') || (c == '\t'))
      {
        if (i < length - 1)
        {
          char nextC = str.charAt(i + 1);
          if ((nextC >= '0') && (nextC <= '9'))
          {
            if (i > 0)
            {
              char prevC = str.charAt(i - 1);
              if ((prevC < '0') || (prevC > '9')) {
                lastNonAlnum = i;
              }
            }
          }
          else if ((nextC != ':') && (nextC != '?') && (nextC != '!'))
          {
            lastNonAlnum = i;
          }
        }
        else
        {
          lastNonAlnum = i;
        }
        i++;
      }
      else if ((c == '-') && (line_offset < width))
      {
        lastNonAlnum = i++;
      }
      else if (c == '|')
      {
        finished = true;
        i++;
      }
      else if (line_offset < width)
      {
        i++;
      }
    }
    if ((!finished) && (i < length))
    {
      char nc = str.charAt(i);
      if ((nc == ' ') || (nc == '\t'))
      {
        while (((nc == ' ') || (nc == '\t')) && (i < length))
        {
          nc = str.charAt(i);
          i++;
        }
        return i - pos;
      }
      if (lastNonAlnum > -1) {
        i = lastNonAlnum + 1;
      }
    }
    return i - pos;
  }
  
  public static final void drawRuns(Graphics g, int xx, int y, String str, int pos, short[] line_table, int start, int n, int mark_font_id, int basefont_id, int flags)
  {
    int p1 = pos;
    int font_id = -1;
    for (int i = 0; i < n; i++)
    {
      int length = line_table[(start + i)];
      font_id = resolveTag(font_id, str, p1, mark_font_id, basefont_id);
      drawLineSegment(g, font_id, str, p1, length, xx, y, flags, false, unpackHeight(getClip()));
      y += fontWidth(font_id);
      p1 += length;
    }
  }
  
  public static final int resolveTag(int font_id, String str, int p1, int mark_font_id, int basefont_id)
  {
    if (font_id < 0)
    {
      if (str.length() - p1 > 2)
      {
        char c0 = str.charAt(p1 + 1);
        char c1 = str.charAt(p1 + 2);
        for (int j = p1; j >= 0; j--)
        {
          char c = str.charAt(j);
          if ((c == '{') && (c0 == 'h') && (c1 == '}')) {
            return mark_font_id;
          }
          if (c == '|') {
            return basefont_id;
          }
          c1 = c0;
          c0 = c;
        }
      }
      return basefont_id;
    }
    if ((p1 > 0) && (str.charAt(p1 - 1) != '|')) {
      return font_id;
    }
    if ((str.length() - p1 > 2) && (str.charAt(p1) == '{') && (str.charAt(p1 + 1) == 'h') && (str.charAt(p1 + 2) == '}')) {
      return mark_font_id;
    }
    return basefont_id;
  }
  
  private static final int layoutLines(int fw, int fh, String str, int mark_font_id, int basefont_id)
  {
    int line_index = 0;
    int p1 = 0;
    int h = 0;
    int layout_len = str.length();
    int fontId = -1;
    while ((line_index < 20) && (p1 < layout_len) && (h < fh))
    {
      fontId = resolveTag(fontId, str, p1, mark_font_id, basefont_id);
      int height = fontWidth(fontId);
      int _line_length = measureLine(fontId, fw, str, p1);
      info_fade_table[line_index] = ((short)_line_length);
      h += height;
      p1 += info_fade_table[line_index];
      line_index++;
    }
    while (line_index < 20)
    {
      info_fade_table[line_index] = -1;
      line_index++;
    }
    return h;
  }
  
  private static final void drawLineSegment(Graphics g, int fontId, String str, int p1, int _line_length, int xx, int y, int flags, boolean color, int fw)
  {
    int length = _line_length;
    while (length > 0)
    {
      char c = str.charAt(p1 + length - 1);
      if ((c != ' ') && (c != '\t') && (c != '|')) {
        break;
      }
      length--;
    }
    int p2 = p1 + length;
    int result;
    if (((result = str.indexOf("", p1)) >= p1) && (result < p2))
    {
      flags = flags | 0x1;
      flags &= 0xFFFFFFF7;
    }
    else if (((result = str.indexOf("", p1)) >= p1) && (result < p2))
    {
      flags = flags & 0xFFFFFFFE;
      flags &= 0xFFFFFFF7;
    }
    if (((result = str.indexOf("", p1)) >= p1) && (result < p2)) {
      p2 = result + "".length();
    }
    if ((flags & 0x1) != 0) {
      xx += (fw >> 1);
    } else if ((flags & 0x8) != 0) {
      xx += fw;
    }
    int p = p1;
    while (((result = str.indexOf('{', p)) >= 0) && (result < p2))
    {
      xx += drawTextDyn(fontId, g, str, p, result - p, xx, y, flags);
      result = str.indexOf('}', p);
      if ((result < 0) || (result >= p2))
      {
        p = p2;
        break;
      }
      if (str.charAt(result - 1) == 't')
      {
        int align = 13;
        xx = (xx / align + 1) * align;
      }
      p = result + 1;
    }
    drawTextDyn(fontId, g, str, p, p2 - p, xx, y, flags);
    if (p2 < p1 + length) {
      drawLineSegment(g, fontId, str, p2, length + p1 - p2, 0, y, 8 | 16, color, fw);
    }
  }
  
  public static TextPager newSprite()
  {
    return new TextPager();
  }
  
  // Assembles a PNG file from raw palette image data
  public static final int writePng(byte[] res, byte[] img, int img_width, int img_height, byte[] img_palette, int transform, boolean ready)
  {
    int rno = 0;
    rno = copyBytes(res, 0, data2, 0, data2.length);
    writeInt(data, 4, img_width);
    writeInt(data, 8, img_height);
    rno = writeChunk(res, rno, data);
    for (int i = 0; i < img_palette.length; i++) {
      data5[(i + 4)] = img_palette[i];
    }
    rno = writeChunk(res, rno, data5, img_palette.length);
    if (ready) {
      rno = writeChunk(res, rno, data4);
    }
    rno = writeIdat(res, rno, img, img_width, img_height, transform);
    rno = writeChunk(res, rno, data3);
    return rno;
  }
  
  public static long crc32(byte[] data, int offset, int length)
  {
    return updateCrc(0xFFFFFFFFL, data, offset, length) ^ 0xFFFFFFFFL;
  }
  
  private static int writeChunk(byte[] res, int rno, byte[] chunk)
  {
    return writeChunk(res, rno, chunk, chunk.length - 4);
  }
  
  private static int writeChunk(byte[] res, int rno, byte[] chunk, int chunk_length)
  {
    rno = writeInt(res, rno, chunk_length);
    rno = copyBytes(res, rno, chunk, 0, chunk_length + 4);
    rno = writeCrc(res, rno, chunk, 0, chunk_length + 4);
    return rno;
  }
  
  // Writes the image as an IDAT chunk holding one uncompressed zlib block
  private static int writeIdat(byte[] res, int rno, byte[] img, int img_width, int img_height, int transform)
  {
    byte[] img_filtered = filterImage(img, img_width, img_height, transform);
    int img_lines = img_filtered.length / img_width;
    int chunk_length = img_filtered.length + img_lines;
    rno = writeInt(res, rno, zlibHeader.length + chunk_length - 4 + 4);
    int idat_start = rno;
    zlibHeader[7] = ((byte)(0xFF & chunk_length));
    zlibHeader[8] = ((byte)(0xFF & chunk_length >>> 8));
    zlibHeader[9] = ((byte)(zlibHeader[7] ^ 0xFF));
    zlibHeader[10] = ((byte)(zlibHeader[8] ^ 0xFF));
    rno = copyBytes(res, rno, zlibHeader, 0, zlibHeader.length);
    int image_pos = rno;
    int i = 0;
    while (i < img_lines)
    {
      res[(rno++)] = 0;
      System.arraycopy(img_filtered, i * img_width, res, rno, img_width);
      rno += img_width;
      i++;
    }
    rno = writeInt(res, rno, (int)adler32(res, image_pos, rno - image_pos));
    rno = writeCrc(res, rno, res, idat_start, rno - idat_start);
    return rno;
  }
  
  private static int writeCrc(byte[] res, int rno, byte[] chunk, int ofs, int len)
  {
    int crc = (int)crc32(chunk, ofs, len);
    rno = writeInt(res, rno, crc);
    return rno;
  }
  
  private static int copyBytes(byte[] dst, int dst_offset, byte[] src, int src_offset, int length)
  {
    System.arraycopy(src, src_offset, dst, dst_offset, length);
    return dst_offset + length;
  }
  
  private static int writeInt(byte[] chunk, int rno, int value)
  {
    chunk[(rno++)] = ((byte)(0xFF & value >>> 24));
    chunk[(rno++)] = ((byte)(0xFF & value >>> 16));
    chunk[(rno++)] = ((byte)(0xFF & value >>> 8));
    chunk[(rno++)] = ((byte)(0xFF & value));
    return rno;
  }
  
  private static byte[] filterImage(byte[] image, int image_width, int image_height, int transform)
  {
    if (transform == 0) {
      return image;
    }
    byte[] result = null;
    switch (transform & 0x3)
    {
    case 1: 
      result = rotate90(image, image_width, image_height);
      break;
    case 2: 
      result = rotate180(image, image_width, image_height);
      break;
    case 3: 
      result = rotate270(image, image_width, image_height);
      break;
    case 0: 
    default: 
      result = new byte[image_width * image_height];
      System.arraycopy(image, 0, result, 0, image_width * image_height);
    }
    if ((transform & 0x8) != 0) {
      flipVertical(result, image_width, image_height);
    }
    if ((transform & 0x4) != 0) {
      flipHorizontal(result, image_width, image_height);
    }
    return result;
  }
  
  private static byte[] rotate90(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[((image_height - x - 1) * image_width + y)] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static byte[] rotate180(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[((image_height - y - 1) * image_width + (image_width - x - 1))] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static byte[] rotate270(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[(x * image_width + (image_width - y - 1))] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static void flipHorizontal(byte[] image, int image_width, int image_height)
  {
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width >> 1; x++)
      {
        int i0 = y * image_width + x;
        int i1 = y * image_width + image_width - x - 1;
        byte tmp = image[i0];
        image[i0] = image[i1];
        image[i1] = tmp;
      }
    }
  }
  
  private static void flipVertical(byte[] image, int image_width, int image_height)
  {
    for (int x = 0; x < image_width; x++) {
      for (int y = 0; y < image_height >> 1; y++)
      {
        int i0 = y * image_width + x;
        int i1 = (image_height - y - 1) * image_width + x;
        byte tmp = image[i0];
        image[i0] = image[i1];
        image[i1] = tmp;
      }
    }
  }
  
  private static void buildCrcTable()
  {
    CRC_TABLE = new long[256];
    for (int n = 0; n < 256; n++)
    {
      long c = n;
      for (int k = 0; k < 8; k++) {
        c = (c & 1L) != 0L ? 0xEDB88320L ^ c >> 1 : c >> 1;
      }
      CRC_TABLE[n] = c;
    }
  }
  
  private static long updateCrc(long crc, byte[] buf, int offset, int len)
  {
    long c = crc;
    if (CRC_TABLE == null) {
      buildCrcTable();
    }
    for (int n = 0; n < len; n++) {
      c = CRC_TABLE[((int)(c ^ buf[(offset + n)] & 0xFF) & 0xFF)] ^ c >> 8;
    }
    return c;
  }
  
  // Adler-32 checksum update over the given bytes
  private static void updateAdler(byte[] buf, int offset, int len)
  {
    int a = adler32_state & 0xFFFF;
    int b = adler32_state >> 16 & 0xFFFF;
    int ADLER_DEFER = 5552;
    while (len > 0)
    {
      int l2 = len < ADLER_DEFER ? len : ADLER_DEFER;
      len -= l2;
      do
      {
        a += (buf[(offset++)] & 0xFF);
        b += a;
        l2--;
      } while (l2 > 0);
      a %= 65521;
      b %= 65521;
    }
    adler32_state = (b << 16 | a);
  }
  
  private static long adler32(byte[] buffer, int offset, int length)
  {
    adler32_state = 1;
    updateAdler(buffer, offset, length);
    return adler32_state & 0xFFFFFFFF;
  }
}
