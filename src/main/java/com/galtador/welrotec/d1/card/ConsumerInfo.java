package com.galtador.welrotec.d1.card;

/**
 * Contains the consumer information.
 */
public final class ConsumerInfo {
    private final String firstName;
    private final String lastName;
    private final String language;
    private final String phoneNumberCountryCode;
    private final String phoneNumber;
    private final String email;

    /**
     * Constructor.
     * @param firstName incoming first name information.
     * @param lastName incoming last name information.
     * @param language incoming language information.
     * @param phoneNumberCountryCode incoming phone number country code information.
     * @param phoneNumber incoming phone number information.
     * @param email incoming email information.
     */
    public ConsumerInfo(
        final String firstName,
        final String lastName,
        final String language,
        final String phoneNumberCountryCode,
        final String phoneNumber,
        final String email
    ) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.language = language;
        this.phoneNumberCountryCode = phoneNumberCountryCode;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    /**
     * @return consumer customer first name.
     */
    public final String getFirstName() {

        return firstName;
    }

    /**
     * @return consumer customer last name.
     */
    public final String getLastName() {

        return lastName;
    }

    /**
     * @return consumer customer language.
     */
    public final String getLanguage() {

        return language;
    }

    /**
     * @return consumer customer phone country code.
     */
    public final String getPhoneNumberCountryCode() {

        return phoneNumberCountryCode;
    }

    /**
     * @return consumer customer phone number.
     */
    public final String getPhoneNumber() {

        return phoneNumber;
    }

    /**
     * @return consumer customer email.
     */
    public final String getEmail() {

        return email;
    }

}
