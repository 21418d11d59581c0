package expand;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

import com.cashfree.pg.core.api.CFTheme;

/** The arrow of a section's header: tinted from the theme, pointing down when the section is open. */
public final class ExpandIconController {
  private final ImageView arrow;

  public ExpandIconController(ImageView arrow, CFTheme theme) {
    this.arrow = arrow;
    // A malformed theme colour makes parseColor throw IllegalArgumentException.
    arrow.setImageTintList(ColorStateList.valueOf(Color.parseColor(theme.getPrimaryTextColor())));
    // Every arrow starts collapsed, turned sideways.
    collapse();
  }

  public void expand() {
    arrow.setRotation(0);
  }

  public void collapse() {
    arrow.setRotation(-90);
  }
}
