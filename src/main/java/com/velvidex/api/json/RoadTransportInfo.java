/*
 * Holds one String and one reference to a nested bean of five String fields, all reached through
 * plain accessors that store and return values unchanged. The identifiers are non-ASCII, so the
 * source must be compiled with the same encoding it was saved in, for example UTF-8.
 */
package com.velvidex.api.json;

public class RoadTransportInfo {


    private String 道路运输经营许可证识别状态;

    /**
     * Null until its setter is called, so a reader has to check it before calling the nested
     * getters.
     */
    private 道路运输经营许可证实体信息Bean 道路运输经营许可证实体信息;

    public String get道路运输经营许可证识别状态() {
        return 道路运输经营许可证识别状态;
    }

    public void set道路运输经营许可证识别状态(String 道路运输经营许可证识别状态) {
        this.道路运输经营许可证识别状态 = 道路运输经营许可证识别状态;
    }

    public 道路运输经营许可证实体信息Bean get道路运输经营许可证实体信息() {
        return 道路运输经营许可证实体信息;
    }

    public void set道路运输经营许可证实体信息(道路运输经营许可证实体信息Bean 道路运输经营许可证实体信息) {
        this.道路运输经营许可证实体信息 = 道路运输经营许可证实体信息;
    }

    /**
     * Static nested, so it is built without an outer instance. Its five Strings are independent
     * and stored exactly as given.
     */
    public static class 道路运输经营许可证实体信息Bean {
        private String 业户名称;
        private String 有效期限自;
        private String 有效期限至;
        private String 经营范围;
        private String 道路运输经营许可证编号;

        public String get道路运输经营许可证编号() {
            return 道路运输经营许可证编号;
        }

        public void set道路运输经营许可证编号(String 道路运输经营许可证编号) {
            this.道路运输经营许可证编号 = 道路运输经营许可证编号;
        }

        public String get业户名称() {
            return 业户名称;
        }

        public void set业户名称(String 业户名称) {
            this.业户名称 = 业户名称;
        }

        public String get经营范围() {
            return 经营范围;
        }

        public void set经营范围(String 经营范围) {
            this.经营范围 = 经营范围;
        }

        public String get有效期限自() {
            return 有效期限自;
        }

        public void set有效期限自(String 有效期限自) {
            this.有效期限自 = 有效期限自;
        }

        public String get有效期限至() {
            return 有效期限至;
        }

        public void set有效期限至(String 有效期限至) {
            this.有效期限至 = 有效期限至;
        }
    }
}
