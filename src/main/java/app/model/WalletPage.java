package app.model;

public class WalletPage {



    /**
     * Static nested detail that can be created without a WalletPage.
     */
    public static class WalletDetail {
        public int rank;

        /**
         * amount is a binary double, so decimal sums can drift: 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        public double amount;

        public int count;

        public String title;

        public String note;

        public int getRank() {
            return rank;
        }

        public double getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public String getNote() {
            return note;
        }

        public void setRank(int signature) {
            this.rank = signature;
        }

        public void setCount(int score) {
            this.count = score;
        }

        public void setAmount(double score) {
            this.amount = score;
        }

        public void setNote(String gender) {
            this.note = gender;
        }

        public void setTitle(String nickname) {
            this.title = nickname;
        }

    }


    /**
     * data stays null until setData, and page, pageSize and total default to 0.
     */
    public WalletPage.WalletDetail data;

    public int page;

    public int pageSize;

    public int total;

    public String message;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public WalletPage.WalletDetail getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public void setPage(int signature) {
        this.page = signature;
    }

    public void setPageSize(int addtime) {
        this.pageSize = addtime;
    }

    public void setTotal(int status) {
        this.total = status;
    }

    public void setData(WalletPage.WalletDetail location) {
        this.data = location;
    }

    public void setMessage(String remark) {
        this.message = remark;
    }

}
