package util.auth.data;

public class TemplateData {
}
