/*
 * Read-only content record built through its nested ContentItemBuilder. The builder collects
 * values through chained setters, build passes the builder to the private constructor, and that
 * constructor copies each builder field into the item. Getters return the stored values as they
 * are and no method of ContentItem changes them afterwards, so an item reflects the builder at the
 * moment build was called.
 */
package model;

import info.ContentInfo;

public class ContentItem implements ContentInfo {
    /**
     * The fields mirror the builder's fields of the same name; none is final, but only the
     * constructor assigns them.
     */
    private String title;
    private String subtitle;
    private String author;
    private String summary;
    private String body;
    private String imageUrl;
    private String thumbUrl;
    private String linkUrl;
    private String shareUrl;
    private String date;
    private String time;
    private String location;
    private String price;
    private String rating;
    private String tagLabel;
    private String badge;
    private String source;
    private String publisher;
    private String category;
    private Object extra;
    /**
     * Copied from the builder; 0 when setCount was never called.
     */
    private int count;
    /**
     * These four flags default to true in the builder, not false, so an item built without calling
     * their setters reports all of them as true.
     */
    private boolean visible;
    private boolean enabled;
    private boolean pinned;
    private boolean archived;

    /**
     * Each getter returns its field directly; unset string fields come back null, not empty.
     */
    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getAuthor() {
        return this.author;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    @Override
    public String getBody() {
        return this.body;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getThumbUrl() {
        return this.thumbUrl;
    }

    @Override
    public String getLinkUrl() {
        return this.linkUrl;
    }

    @Override
    public String getShareUrl() {
        return this.shareUrl;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public String getTime() {
        return this.time;
    }

    @Override
    public String getLocation() {
        return this.location;
    }

    @Override
    public String getPrice() {
        return this.price;
    }

    @Override
    public String getRating() {
        return this.rating;
    }

    @Override
    public String getTagLabel() {
        return this.tagLabel;
    }

    @Override
    public String getBadge() {
        return this.badge;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public String getPublisher() {
        return this.publisher;
    }

    @Override
    public String getCategory() {
        return this.category;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    @Override
    public Object getExtra() {
        return this.extra;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True unless setPinned(false) was called on the builder, because of the builder default.
     */
    @Override
    public boolean isPinned() {
        return this.pinned;
    }

    @Override
    public boolean isArchived() {
        return this.archived;
    }

    /**
     * Copies field by field, so later setter calls on the same builder do not alter an item
     * already built.
     */
    private ContentItem(ContentItemBuilder contentItemBuilder) {
        title = contentItemBuilder.title;
        subtitle = contentItemBuilder.subtitle;
        author = contentItemBuilder.author;
        summary = contentItemBuilder.summary;
        body = contentItemBuilder.body;
        imageUrl = contentItemBuilder.imageUrl;
        thumbUrl = contentItemBuilder.thumbUrl;
        linkUrl = contentItemBuilder.linkUrl;
        shareUrl = contentItemBuilder.shareUrl;
        date = contentItemBuilder.date;
        time = contentItemBuilder.time;
        location = contentItemBuilder.location;
        price = contentItemBuilder.price;
        rating = contentItemBuilder.rating;
        tagLabel = contentItemBuilder.tagLabel;
        badge = contentItemBuilder.badge;
        source = contentItemBuilder.source;
        publisher = contentItemBuilder.publisher;
        category = contentItemBuilder.category;
        extra = contentItemBuilder.extra;
        count = contentItemBuilder.count;
        visible = contentItemBuilder.visible;
        enabled = contentItemBuilder.enabled;
        pinned = contentItemBuilder.pinned;
        archived = contentItemBuilder.archived;
    }

    /**
     * Each setter overwrites its field and returns this for chaining, so when a setter is called
     * twice the last value wins.
     */
    public final static class ContentItemBuilder {
        private String title;
        private String subtitle;
        private String author;
        private String summary;
        private String body;
        private String imageUrl;
        private String thumbUrl;
        private String linkUrl;
        private String shareUrl;
        private String date;
        private String time;
        private String timeAlt;
        private String location;
        private String price;
        private String rating;
        private String tagLabel;
        private String badge;
        private String source;
        private String publisher;
        private String category;
        private Object extra;
        private int count;
        /**
         * Example: new ContentItemBuilder().setTitle("A").build() gives title A, count 0, every
         * other string null, and visible, enabled, pinned and archived all true.
         */
        private boolean visible = true;
        private boolean enabled = true;
        private boolean pinned = true;
        private boolean archived = true;

        /**
         * No setter validates its argument; null and empty strings are stored as given.
         */
        public ContentItemBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        public ContentItemBuilder setPrice(String price) {
            this.price = price;
            return this;
        }

        public ContentItemBuilder setRating(String rating) {
            this.rating = rating;
            return this;
        }

        /**
         * Tag label, badge, source, publisher and category are free-form strings copied unchanged
         * into the item.
         */
        public ContentItemBuilder setTagLabel(String tagLabel) {
            this.tagLabel = tagLabel;
            return this;
        }

        public ContentItemBuilder setBadge(String badge) {
            this.badge = badge;
            return this;
        }

        public ContentItemBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public ContentItemBuilder setPublisher(String publisher) {
            this.publisher = publisher;
            return this;
        }

        public ContentItemBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        /**
         * Any int is accepted, including negatives.
         */
        public ContentItemBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public ContentItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Pass false explicitly to turn off the default true; the same holds for setEnabled,
         * setPinned and setArchived.
         */
        public ContentItemBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Can be called repeatedly, and each call makes a new ContentItem from the builder's
         * current values; for example, after setTitle("A").build(), calling setTitle("B").build()
         * on the same builder yields a second item titled B while the first keeps A.
         */
        public ContentItem build() {
            return new ContentItem(this);
        }

        public ContentItemBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ContentItemBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ContentItemBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ContentItemBuilder setPinned(boolean pinned) {
            this.pinned = pinned;
            return this;
        }

        public ContentItemBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ContentItemBuilder setArchived(boolean archived) {
            this.archived = archived;
            return this;
        }

        /**
         * Image, thumbnail, link and share URLs are kept as raw strings; nothing here checks that
         * they are well formed.
         */
        public ContentItemBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ContentItemBuilder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public ContentItemBuilder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public ContentItemBuilder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        /**
         * Date and time are stored as plain strings with no parsing or format check.
         */
        public ContentItemBuilder setDate(String date) {
            this.date = date;
            return this;
        }

        public ContentItemBuilder setTime(String time) {
            this.time = time;
            return this;
        }
    }
}
