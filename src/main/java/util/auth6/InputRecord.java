package util.auth6;

import java.util.Map;
import java.util.Set;

/** The check configuration read from the input stream: its fields and one config source per section. */
public class InputRecord {
    public enum Field {
        ENABLED_SECTIONS
    }

    public enum Section {
        PACKAGE,
        FILES,
        PROCESSES,
        PROPERTIES
    }

    private final Map<Field, Set<Section>> fields;
    private final Map<Section, AuthSettings.ConfigSource> sections;

    public InputRecord(Map<Field, Set<Section>> fields, Map<Section, AuthSettings.ConfigSource> sections) {
        this.fields = fields;
        this.sections = sections;
    }

    public Set<Section> getField(Field field) {
        return fields.get(field);
    }

    public AuthSettings.ConfigSource getSection(Section section) {
        return sections.get(section);
    }

}
