/*
 * Plain holder for one listed item: id, title, subtitle, author and date strings, plus an icon and
 * a thumbnail. Each image can be set either as a decoded Image2 or as a URL string, and the two
 * forms are kept in separate fields.
 */
package unnamed;

public final class ItemInfo
{
    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final String getId()
    {
        return id;
    }

    public final void setId(String s)
    {
        id = s;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final void setSubtitle(String s)
    {
        subtitle = s;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final void setAuthor(String s)
    {
        author = s;
    }

    public final String getDate()
    {
        return date;
    }

    public final void setDate(String s)
    {
        date = s;
    }

    public final void setIcon(Image2 image)
    {
        icon = image;
    }

    /**
     * Stores only the URL; getIcon still returns the Image2 set through the other overload, or
     * null.
     */
    public final void setIcon(String url)
    {
        iconUrl = url;
    }

    public final String getIconUrl()
    {
        return iconUrl;
    }

    public final Image2 getIcon()
    {
        return icon;
    }

    public final void setThumbnail(Image2 image)
    {
        thumbnail = image;
    }

    /**
     * Stores only thumbnailUrl; getThumbnail returns the separate Image2 field, which this
     * overload leaves as it is.
     */
    public final void setThumbnail(String url)
    {
        thumbnailUrl = url;
    }

    public final Image2 getThumbnail()
    {
        return thumbnail;
    }

    private String id;
    private String title;
    private String subtitle;
    private String author;
    private String date;
    private Image2 icon;
    private Image2 thumbnail;
    private String iconUrl;
    private String thumbnailUrl;
}
