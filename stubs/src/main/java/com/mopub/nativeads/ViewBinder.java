// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.nativeads;

public class ViewBinder {

    final int titleId;
    final int textId;
    final int callToActionId;

    private ViewBinder(Builder builder) {
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
    }

    /**
     * Only the text ids are kept: the stand-in's ads have no images.
     */
    public static class Builder {
        private int titleId;
        private int textId;
        private int callToActionId;

        /**
         * The layout id is dropped in this stub, while MoPub's ViewBinder keeps it to inflate the
         * ad view.
         */
        public Builder(int layoutId) {
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
