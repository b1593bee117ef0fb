package mk.com.stb.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A branch from the public branches JSON array, read by Gson. Lists are cached under
 * "STB_branches", so serialVersionUID stays fixed.
 */
public class Branch implements Serializable {

    private static final long serialVersionUID = -2571930244365101872L;
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;

    /**
     * What the application form sends to say which branch was chosen.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
