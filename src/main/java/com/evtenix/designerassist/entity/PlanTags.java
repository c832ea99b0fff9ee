/*
 * Groups two lists of tag records, one under recommend and one under hot, and each element carries
 * an id, a name and two counts as text. The getters return the held list itself and the setters
 * store the given reference, so a caller that changes the list returned by getHot or getRecommend
 * changes the list this object holds. Both lists are null until they are set.
 */
package com.evtenix.designerassist.entity;

import java.util.List;

public class PlanTags {

    private List<RecommendEntity> recommend;
    private List<HotEntity> hot;

    public List<HotEntity> getHot() {
        return hot;
    }

    public List<RecommendEntity> getRecommend() {
        return recommend;
    }

    public void setHot(List<HotEntity> hot) {
        this.hot = hot;
    }

    public void setRecommend(List<RecommendEntity> recommend) {
        this.recommend = recommend;
    }

    /**
     * Static nested, so it can be created without a PlanTags instance. Its four fields match
     * HotEntity one for one, but the two are separate types, so an element of one list cannot be
     * stored in the other.
     */
    public static class RecommendEntity {
        private String id;
        private String name;
        private String recommend_num;
        private String view_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRecommend_num() {
            return recommend_num;
        }

        public String getView_num() {
            return view_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommend_num(String recommend_num) {
            this.recommend_num = recommend_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }
    }

    public static class HotEntity {
        private String id;
        private String name;
        private String recommend_num;
        private String view_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRecommend_num() {
            return recommend_num;
        }

        public String getView_num() {
            return view_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommend_num(String recommend_num) {
            this.recommend_num = recommend_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }
    }
}
