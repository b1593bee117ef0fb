package mk.com.stb.models.kts;

/**
 * A purpose code of international payments with its description.
 */
public class KtsCode {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
