/*
 * Models a paged shop response: the outer ShopPage carries paging numbers, a status int, a message
 * and a count, and its data holds one ShopInfo. ShopInfo adds a title, name, description and
 * total, and lists ShopItem entries, each describing one product with name, prices, stock, sales
 * and rating. Access runs from outer to inner, e.g. getData().getItems().get(0).getSalePrice(),
 * and each level returns null while unset. Every accessor just reads or writes one field.
 */
package app.model;

import java.util.List;

public class ShopPage  {

    /**
     * Static nested class, so it can be built on its own without a ShopPage instance.
     */
    public static class ShopInfo {

        public int total;

        public String title;

        public String desc;

        /**
         * The same list reference is stored and returned, so changes made through getItems() alter
         * this ShopInfo.
         */
        public List<ShopItem> items;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Declared after its accessors; Java fields are in scope across the whole class, so this
         * order has no effect.
         */
        public String name;

        public int getTotal() {
            return total;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public List<ShopItem> getItems() {
            return items;
        }

        public void setItems(List<ShopItem> items) {
            this.items = items;
        }
        /**
         * Static nested inside ShopInfo, so new ShopPage.ShopInfo.ShopItem() needs no enclosing
         * object.
         */
        public static class ShopItem {
            public int itemId;

            public String itemName;

            /**
             * sortOrder is only stored; nothing here sorts items by it.
             */
            public int sortOrder;

            public String thumbUrl;

            /**
             * Both prices are strings, so they keep whatever text was set and must be parsed
             * before arithmetic or comparison; compared as strings, "9.00" sorts after "10.00".
             */
            public String originalPrice;

            public String salePrice;

            public String unit;

            /**
             * stock, sales and rating are ints that read 0 until set, with no check against
             * negative values.
             */
            public int stock;

            public String color;

            public String size;

            public String brand;

            public int sales;

            public int rating;

            public int getItemId() {
                return itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getUnit() {
                return unit;
            }

            public int getStock() {
                return stock;
            }

            public String getColor() {
                return color;
            }

            public String getSize() {
                return size;
            }

            public String getBrand() {
                return brand;
            }

            public int getSales() {
                return sales;
            }

            public int getRating() {
                return rating;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setThumbUrl(String thumbUrl) {
                this.thumbUrl = thumbUrl;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setSales(int sales) {
                this.sales = sales;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

        }
    }


    /**
     * Paging fields are stored as given; no method computes offsets or checks that pageNum or
     * pageSize is positive.
     */
    public int pageNum;

    public int pageSize;

    public ShopPage.ShopInfo data;

    /**
     * status and message are set independently, so nothing keeps them consistent.
     */
    public int status;

    public String message;

    public int count;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ShopPage.ShopInfo getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ShopPage.ShopInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
