package com.lansalix.video.bean;

/**
 * What MsgDialog shows: a title and HTML content.
 */
public class MsgBean {
    public String title;
    public String content;
    /** Link to a detail page; the link is hidden when empty. */
    public String webUrl;
    /** true: a notice with a "don't remind" box; false: confirm/cancel buttons. */
    public boolean isMsg;
    /** true: a notice already seen, shown without the box. */
    public boolean isHisMsg;
}
