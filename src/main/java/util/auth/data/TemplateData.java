package util.auth.data;

/** A decoded template handed to the transaction as one value. */
public class TemplateData {

    private final BaseTemplate template;

    private TemplateData(BaseTemplate template) {
        this.template = template;
    }

    public static TemplateData of(BaseTemplate template) {
        return new TemplateData(template);
    }
}
