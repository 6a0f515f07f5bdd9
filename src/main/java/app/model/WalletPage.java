/*
 * Wraps one page of wallet data: page, pageSize, total and message describe the response, and data
 * holds a single WalletDetail with rank, amount, count, title and note. Every accessor reads or
 * writes one field, with no checks.
 */
package app.model;

public class WalletPage {



    /**
     * Static nested class, so a WalletDetail can be created without a WalletPage.
     */
    public static class WalletDetail {
        public int rank;

        /**
         * amount is a double, so values such as 0.1 are stored inexactly; adding 0.1 and 0.2
         * yields 0.30000000000000004, so round before display or comparison.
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

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }


    /**
     * data is a single object, not a list, and stays null until set.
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

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(WalletPage.WalletDetail data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
