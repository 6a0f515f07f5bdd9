/*
 * Serializable audit response: an overall code and message plus a list of material items, each
 * with its own code, message, category, material string and optional ID-card details. isSuccess
 * turns the overall code into a pass/fail flag, and the base type is BaseVerifier. Plain getters
 * and setters sit next to the public fields, so both access paths touch the same values.
 */
package app.realidentity.api;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

public class AuditResponse extends BaseVerifier {
    /**
     * Compared against the HTTP status range in isSuccess rather than against a custom success
     * value.
     */
    public int code;
    /**
     * May be null if the response carried no items; getData returns it as is.
     */
    public List<MaterialItem> data;
    public String msg;

    public static class MaterialItem implements Serializable {
        public int code;
        public String material;
        public String msg;
        public String category;
        /**
         * Holds the parsed identity-card fields for an item; null when the item carries no such
         * details.
         */
        public IdCardInfo idCardInfo;

        public static class IdCardInfo implements Serializable {
            public String address;
            public String birth;
            public String name;
            public String number;
            public String sex;

            public String getAddress() {
                return address;
            }

            public String getBirth() {
                return birth;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getSex() {
                return sex;
            }

            public void setAddress(final String address) {
                this.address = address;
            }

            public void setBirth(final String birth) {
                this.birth = birth;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public void setNumber(final String number) {
                this.number = number;
            }

            public void setSex(final String sex) {
                this.sex = sex;
            }
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMaterial() {
            return material;
        }

        public String getMsg() {
            return msg;
        }

        public String getCategory() {
            return category;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public IdCardInfo getIdCardInfo() {
            return idCardInfo;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setIdCardInfo(IdCardInfo idCardInfo) {
            this.idCardInfo = idCardInfo;
        }
    }

    @Override
    public boolean isSuccess() {
        // Success means any 2xx value: 200 or 204 pass, while 199 and 300 fail.
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    public int getCode() {
        return code;
    }

    public List<MaterialItem> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<MaterialItem> data) {
        this.data = data;
    }
}
