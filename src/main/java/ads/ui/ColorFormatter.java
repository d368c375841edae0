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
    // Negative input also takes this branch and keeps its low 24 bits, so -1 gives #FFFFFF.
    // 0x80FF0000 passes this branch and gives #80FF0000.
    if (color <= 0x00FFFFFF) {
      return stringFormatter.formatString("#%06X", color & 0x00FFFFFF);
    } else if (color <= 0xFFFFFFFFL) {
      return stringFormatter.formatString("#%08X", color & 0xFFFFFFFF);
    } else {
      return "#FFFFFFFF";
    }
  }
}
