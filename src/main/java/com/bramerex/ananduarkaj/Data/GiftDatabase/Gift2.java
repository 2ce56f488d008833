/*
 * Carries one row of the Gift table: its id (the primary key), the gift number, the sender's id,
 * when it was recorded and whether it has been shown. GiftDaoImpl binds these fields into inserts
 * and fills them back from cursors through the setters.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import java.io.Serializable;

public class Gift2 implements Serializable {


        private String id;
        /**
         * Boxed, so an unset gift number is stored and read back as SQL NULL.
         */
        private Integer giftId;
        /**
         * Defaults to creation time; rows read back get the stored value through setUpdate.
         */
        private long update = System.currentTimeMillis();
        private String fromUserId;
        private boolean shown = false;

        public String getFromUserId() {
            return fromUserId;
        }

        public Integer getGiftId() {
            return giftId;
        }

        public String getId() {
            return id;
        }

        public long getUpdate() {
            return update;
        }

        public boolean isShown() {
            return shown;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setGiftId(Integer giftId) {
            this.giftId = giftId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public void setUpdate(long update) {
            this.update = update;
        }
    }
