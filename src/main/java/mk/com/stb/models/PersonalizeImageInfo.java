/*
 * Serializable pair of strings, randomTemplate and result, with plain accessors and a fixed
 * serialVersionUID so stored instances stay readable; no field is validated.
 */
package mk.com.stb.models;

import java.io.Serializable;

public class PersonalizeImageInfo implements Serializable {

    private static final long serialVersionUID = -7819726946731430338L;
    private String randomTemplate;
    private String result;

    public String getRandomTemplate() {
        return randomTemplate;
    }

    public void setRandomTemplate(String randomTemplate) {
        this.randomTemplate = randomTemplate;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
