/*
 * Base for product entries: subclasses override finalize to fill the details list of Info rows and
 * the two listItemValues strings, and getDescription and getProductName to supply labels. The
 * no-arg constructor creates both containers, but the header constructor leaves them null, so
 * those instances must not reach finalize code that adds to details, or clearDetails.
 */
package mk.com.stb.models.my_products;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.Info;

public class MyProduct {

    /**
     * Values passed to setProductType; MyProductDepozit's constructor uses 2.
     */
    public static int MY_PRODUCT_KREDIT = 1;
    public static int MY_PRODUCT_DEPOZIT = 2;
    public static int MY_PRODUCT_KREDITNA_KARTICKA = 3;
    public static int MY_PRODUCT_DEBITNA_KARTICKA = 4;
    public static int MY_PROODUCT_DOPOLNITELNA_KARTICKA = 5;

    public MyProduct() {
        header = false;
        details = new ArrayList<Info>();
        listItemValues = new String[2];
    }

    public MyProduct(boolean isHeader, String prodName) {
        header = isHeader;
        productName = prodName;
    }

    protected List<Info> details;

    public String getDescription(String value) {
        return "";
    }

    @Override
    public void finalize() {

    }

    public List<Info> getDetails() {
        return details;
    }

    public void clearDetails() {
        details.clear();
    }

    protected String[] listItemValues;

    public String[] getListItemValues() {
        return listItemValues;
    }

    private String productName;

    public String getProductName() {
        return productName;
    }

    private boolean header;

    public boolean isHeader() {
        return header;
    }



    private int productType;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
