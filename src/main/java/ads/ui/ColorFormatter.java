package ads.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorFormatter {

  private final Context context;

  private final StringResolver stringFormatter;

  public ColorFormatter(Context context, StringResolver stringFormatter) {
    this.context = context;
    this.stringFormatter = stringFormatter;
  }

  public int getColor(int colorId) {
    return ContextCompat.getColor(context, colorId);
  }

  /**
   * @param color a 24 or 32bit color value
   * @return a string-encoded hex color like {@code #123456}
   */
  public String toHexColor(long color) {
    // Negative input is an int colour widened with its alpha's high bit: it keeps its 32 bits, so
    // 0x80FF0000 gives #80FF0000 and -1 gives #FFFFFFFF.
    if (color >= 0 && color <= 0x00FFFFFF) {
      return stringFormatter.formatString("#%06X", color & 0x00FFFFFF);
    } else if (color <= 0xFFFFFFFFL) {
      return stringFormatter.formatString("#%08X", color & 0xFFFFFFFFL);
    } else {
      return "#FFFFFFFF";
    }
  }
}
