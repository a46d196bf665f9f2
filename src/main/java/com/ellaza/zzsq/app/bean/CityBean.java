/*
 * Wraps the city location answer; MyApp keeps the chosen CityLocationBean in a static field.
 * Longitude and latitude are strings, so numeric use needs parsing.
 */
package com.ellaza.zzsq.app.bean;

public class CityBean {

    public static class CityLocationBean {

        private int cid;
        private String title;
        private String vTitle;
        private String longitude;
        private String latitude;

        public int getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getVTitle() {
            return vTitle;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
