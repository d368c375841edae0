package app.config2;

/** View ids that the hub's carousel and marquee holders read under this package's R. */
public final class R {

  public static final class id {
    public static final int carousel_header_container = com.sak.player.R.id.carousel_header_container;
    public static final int carousel_header_text_view = com.sak.player.R.id.carousel_header_text_view;
    public static final int carousel_recyclerview = com.sak.player.R.id.carousel_recyclerview;
    public static final int marquee_container = com.sak.player.R.id.marquee_container;
    public static final int marquee_view_pager2 = com.sak.player.R.id.marquee_view_pager2;
  }
}
