package mk.com.stb.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product group of the public catalogue, with its products and subgroups. Lists are cached per
 * product type and language, so serialVersionUID stays fixed.
 */
public class ProductGroup implements Serializable {

    private static final long serialVersionUID = -5383320921746311154L;
    private String id;
    private String parentId;
    private String name;
    private ArrayList<Product> products;
    private ArrayList<ProductGroup> subGroups;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<ProductGroup> getSubGroups() {
        return subGroups;
    }

    public void setSubGroups(ArrayList<ProductGroup> subGroups) {
        this.subGroups = subGroups;
    }
}
