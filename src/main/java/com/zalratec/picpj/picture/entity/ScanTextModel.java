/*
 * Nested model for a text-recognition response: an outer code, a result that holds its own code
 * and a list of items, and the text of each item. Reading every item's text means walking
 * getResult().getResultData(), and either level may be null when it is absent.
 */
package com.zalratec.picpj.picture.entity;

import java.util.ArrayList;

public class ScanTextModel {
    private int code;
    private TextResultModel result;

    public int getCode() {
        return code;
    }

    public TextResultModel getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(TextResultModel result) {
        this.result = result;
    }

    public static class TextResultModel {
        private int code;
        /**
         * Stays null until setResultData is called, so callers check it before iterating.
         */
        private ArrayList<TextItemModel> resultData;

        public int getCode() {
            return code;
        }

        public ArrayList<TextItemModel> getResultData() {
            return resultData;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setResultData(ArrayList<TextItemModel> resultData) {
            this.resultData = resultData;
        }

        public static class TextItemModel {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
