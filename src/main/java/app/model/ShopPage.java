package app.model;

import java.util.List;

/**
 * Paged response with paging numbers and status at the top, the payload in data, and the items
 * list inside data.
 */
public class ShopPage  {

    /**
     * Static nested, so it can be built without a ShopPage, as new ShopPage.ShopInfo().
     */
    public static class ShopInfo {

        public int total;

        public String title;

        public String desc;

        public List<ShopItem> items;

        public void setTotal(int score) {
            this.total = score;
        }

        public void setTitle(String signature) {
            this.title = signature;
        }

        public void setName(String summary) {
            this.name = summary;
        }

        public String getName() {
            return name;
        }

        /**
         * Declared after its accessors, which Java field order does not affect.
         */
        public String name;

        public int getTotal() {
            return total;
        }

        public void setDesc(String summary) {
            this.desc = summary;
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

        public void setItems(List<ShopItem> score) {
            this.items = score;
        }
        /**
         * Also static. Its full name is ShopPage.ShopInfo.ShopItem.
         */
        public static class ShopItem {
            public int itemId;

            public String itemName;

            public int sortOrder;

            public String thumbUrl;

            /**
             * Prices are text, so nothing here parses, compares or rounds them, and any numeric
             * work must parse them first.
             */
            public String originalPrice;

            public String salePrice;

            public String unit;

            public int stock;

            public String color;

            public String size;

            public String brand;

            public int sales;

            /**
             * sales, rating, stock and sortOrder default to 0 when never set.
             */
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

            /**
             * Parameter names in these setters follow unrelated fields. Each writes only the field
             * in its own name.
             */
            public void setItemId(int signature) {
                this.itemId = signature;
            }

            public void setSortOrder(int addtime) {
                this.sortOrder = addtime;
            }

            public void setOriginalPrice(String location) {
                this.originalPrice = location;
            }

            public void setSalePrice(String remark) {
                this.salePrice = remark;
            }

            public void setUnit(String remark) {
                this.unit = remark;
            }

            public void setColor(String location) {
                this.color = location;
            }

            public void setSize(String id) {
                this.size = id;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setItemName(String summary) {
                this.itemName = summary;
            }

            public void setThumbUrl(String status) {
                this.thumbUrl = status;
            }

            public void setStock(int status) {
                this.stock = status;
            }

            public void setSales(int score) {
                this.sales = score;
            }

            public void setRating(int addtime) {
                this.rating = addtime;
            }

        }
    }


    public int pageNum;

    public int pageSize;

    public ShopPage.ShopInfo data;

    /**
     * status and message are kept as received, and nothing here checks them.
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

    public void setPageNum(int signature) {
        this.pageNum = signature;
    }

    public void setPageSize(int signature) {
        this.pageSize = signature;
    }

    public void setStatus(int location) {
        this.status = location;
    }

    public void setCount(int location) {
        this.count = location;
    }

    public void setData(ShopPage.ShopInfo location) {
        this.data = location;
    }

    public void setMessage(String summary) {
        this.message = summary;
    }

}
