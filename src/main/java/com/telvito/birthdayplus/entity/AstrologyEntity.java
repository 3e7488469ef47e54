package com.telvito.birthdayplus.entity;

import java.util.List;

/**
 * The astrology module of the home screen: a top banner (TopBean), entrance tabs (EntranceBean)
 * and a list of posts with a "more" footer (PostsBean). The list views read the lists with
 * getList and the footer with getFooter.
 */
public class AstrologyEntity {
    private TopBean top;
    private EntranceBean entrance;
    private PostsBean posts;

    public TopBean getTop() {
        return top;
    }

    public void setTop(TopBean top) {
        this.top = top;
    }

    public EntranceBean getEntrance() {
        return entrance;
    }

    public void setEntrance(EntranceBean entrance) {
        this.entrance = entrance;
    }

    public PostsBean getPosts() {
        return posts;
    }

    public void setPosts(PostsBean posts) {
        this.posts = posts;
    }

    public static class TopBean {
        private List<TopItem> items;

        public List<TopItem> getItems() {
            return items;
        }

        public void setItems(List<TopItem> items) {
            this.items = items;
        }

        /** The same as getItems. */
        public List<TopItem> getList() {
            return items;
        }

        public static class TopItem {
            private String img;
            private String uri;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            /** The same as getImg. */
            public String getImage() {
                return img;
            }


        }

    }
    public static class EntranceBean {
        private List<EntranceItem> tabs;

        public List<EntranceItem> getTabs() {
            return tabs;
        }

        public void setTabs(List<EntranceItem> tabs) {
            this.tabs = tabs;
        }

        /** The same as getTabs. */
        public List<EntranceItem> getList() {
            return tabs;
        }

        public static class EntranceItem {
            private String image;
            private String name;
            private String uri;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            /** The same as getImage. */
            public String getIcon() {
                return image;
            }


        }

    }
    public static class PostsBean {
        private MoreBean more;
        private List<PostItem> list;

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }

        public List<PostItem> getList() {
            return list;
        }

        public void setList(List<PostItem> list) {
            this.list = list;
        }

        /** The same as getMore. */
        public MoreBean getFooter() {
            return more;
        }

        public static class MoreBean {
            private String title;
            private String uri;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            /** The same as getTitle. */
            public String getText() {
                return title;
            }


        }
        public static class PostItem {
            private String authorUri;
            private String postUri;
            private String authorName;
            private String authorAvatar;
            private String title;

            public String getAuthorUri() {
                return authorUri;
            }

            public void setAuthorUri(String authorUri) {
                this.authorUri = authorUri;
            }

            public String getPostUri() {
                return postUri;
            }

            public void setPostUri(String postUri) {
                this.postUri = postUri;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getAuthorAvatar() {
                return authorAvatar;
            }

            public void setAuthorAvatar(String authorAvatar) {
                this.authorAvatar = authorAvatar;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /** The post title. */
            public String getContent() {
                return title;
            }

            /** The author's avatar. */
            public String getIcon() {
                return authorAvatar;
            }

            /** The author's page. */
            public String getIconUri() {
                return authorUri;
            }

            /** The post itself. */
            public String getUri() {
                return postUri;
            }


        }

    }
}
