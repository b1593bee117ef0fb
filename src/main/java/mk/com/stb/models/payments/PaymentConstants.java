/*
 * Collects the string keys and codes that the payment models share: field keys, input and widget
 * kinds, validation patterns, payment type, instrument and status codes, and option and task keys.
 * As interface fields they are all implicitly public static final, so a class such as PaymentField
 * that implements the interface uses them unqualified. Every code, numeric-looking or not, is a
 * String, so "07" and "7" are different values under equals.
 */
package mk.com.stb.models.payments;

public interface PaymentConstants {

    // payer
    String FIELD_NALOGODAVAC_SMETKA = "field_nalogodavac_smetka";
    /**
     * Each FIELD_ value is a lowercase string key, and identical values would be indistinguishable
     * as keys, so new ones must not reuse an existing value.
     */
    String FIELD_NALOGODAVAC_NAZIV = "field_nalogodavac_naziv";
    String FIELD_NALOGODAVAC_POVIK_NA_BROJ = "field_nalogodavac_povik_na_broj";
    String FIELD_NALOGODAVAC_BANKA = "field_nalogodavac_banka";
    String FIELD_NALOGODAVAC_DANOCEN_BROJ = "field_nalogodavac_danocen_broj";

    // receiver
    String FIELD_NALOGOPRIMAC_SMETKA = "field_nalogoprimac_smetka";
    String FIELD_NALOGOPRIMAC_NAZIV = "field_nalogoprimac_naziv";
    String FIELD_NALOGOPRIMAC_POVIK_NA_BROJ = "field_nalogoprimac_povik_na_broj";
    String FIELD_NALOGOPRIMAC_BANKA = "field_nalogoprimac_banka";

    // amount
    String FIELD_IZNOS = "field_iznos";
    String FIELD_VALUTA_NA_SMETKA_ZADOLZUVA = "field_valuta_na_smetka_zadolzuva";
    String FIELD_VALUTA_NA_SMETKA_ODOBRUVA = "field_valuta_na_smetka_odobruva";
    String FIELD_DATUM_NA_VALUTA = "field_datum_na_valuta";
    String FIELD_KURS = "field_kurs";
    String FIELD_IZNOS_VO_DENARI = "field_iznos_vo_denari";

    String FIELD_UPLATNA_SMETKA = "field_uplatna_smetka";
    String FIELD_PROGRAMA = "field_programa";
    String FIELD_BUDZETSKA_SMETKA = "field_budzetska_smetka";
    String FIELD_MATICEN_BROJ = "field_maticen_broj";
    String FIELD_PRIHODNA_SIFRA = "field_prihodna_sifra";

    String FIELD_NACIN = "field_nacin";
    String FIELD_CEL_NA_DOZNAKA = "field_cel_na_doznaka";
    String FIELD_DATE_CREATED = "field_date_created";

    String FIELD_AMOUNT_EUR_NBRM = "field_amount_eur_nbrm";
    /**
     * The value does not mirror the constant name, so search for the string itself when tracing
     * where this key is stored or read.
     */
    String FIELD_VID_NA_PLATEZNO_SRESTVO = "field_vid_na_stransko_platezno_sredstvo";

    // Others
    String FIELD_ALIAS_VALUE = "field_alias_value";
    String FIELD_INTERVENTION_CODE = "field_intervention_code";

    String FIELD_IME_NA_SABLON = "field_ime_na_sablon";
    String FIELD_IME_NA_KRATENKA = "field_ime_na_kratenka";
    String FIELD_SB_ID = "field_sb_id";
    String FIELD_SIFRA = "field_sifra";


    /**
     * The FIELD_KTS_ keys all carry a field_kts_ prefix, which none of the general keys above use,
     * so the two sets share no values.
     */
    String FIELD_KTS_BANK_IDENTIFIER = "field_kts_bank_identifier";
    String FIELD_KTS_PROVISION_ACCOUNT = "field_kts_provision_account";
    String FIELD_KTS_CHARGE_TYPE = "field_kts_charge_type";
    String FIELD_KTS_INTERNATIONAL_TYPE = "field_kts_international_type";
    String FIELD_KTS_BIC_SWIFT = "field_kts_bic_swift";
    String FIELD_KTS_VALUTA = "field_kts_valuta";
    String FIELD_KTS_CEL_NA_PLAKANJE = "field_kts_cel_na_plakanje";

    String FIELD_KTS_PLAKAC_STATUS = "field_kts_plakac_status";

    String FIELD_KTS_PRIMAC_SMETKA_IBAN = "field_kts_primac_smetka_iban";

    String FIELD_KTS_PRIMAC_NAZIV = "field_kts_primac_naziv";
    String FIELD_KTS_PRIMAC_ADRESA = "field_kts_primac_adresa";
    String FIELD_KTS_PRIMAC_GRAD = "field_kts_primac_grad";
    String FIELD_KTS_PRIMAC_ZEMJA = "field_kts_primac_zemja";

    String FIELD_KTS_PRIMAC_STATUS = "field_kts_primac_status";
    String FIELD_KTS_SIFRA = "field_kts_sifra";
    String FIELD_KTS_SIFRA_OPIS = "field_kts_sifra_opis";
    String FIELD_KTS_DATUM_NA_PROCESIRANJE = "field_kts_datum_na_procesiranje";


    // VISA DIRECT
    String FIELD_VISA_ALIAS_TYPE = "field_visa_alias_type";
    /**
     * The FIELD_VISA_ keys likewise all carry a field_visa_ prefix, keeping them apart from the
     * general payer and receiver keys.
     */
    String FIELD_VISA_FEE = "field_visa_fee";
    String FIELD_VISA_RECIPIENT_TYPE = "field_visa_recipient_type";
    String FIELD_VISA_ISPRAKJAC_NAZIV = "field_visa_isprakjac_naziv";
    String FIELD_VISA_ISPRAKJAC_SMETKA = "field_visa_isprakjac_smetka";

    String FIELD_VISA_NALOGOPRIMAC_BROJ_KARTICKA = "field_visa_nalogoprimac_broj_karticka";
    String FIELD_VISA_NALOGOPRIMAC_IME = "field_visa_nalogoprimac_ime";
    String FIELD_VISA_NALOGOPRIMAC_PREZIME = "field_visa_nalogoprimac_prezime";
    String FIELD_VISA_NALOGOPRIMAC_GRAD = "field_visa_nalogoprimac_grad";
    String FIELD_VISA_NALOGOPRIMAC_DRZAVA_KOD = "field_visa_nalogoprimac_drzava_kod";
    String FIELD_VISA_NALOGOPRIMAC_ADRESA = "field_visa_nalogoprimac_adresa";
    String FIELD_VISA_NALOGOPRIMAC_ALIAS = "field_visa_nalogoprimac_alias";
    String FIELD_VISA_NALOGOPRIMAC_ALIAS_TYPE = "field_visa_nalogoprimac_alias_type";

    String FIELD_VISA_NALOGOPRIMAC_NAZIV = "field_visa_nalogoprimac_naziv";
    String FIELD_VISA_NALOGODAVAC_NAZIV = "field_visa_nalogodavac_naziv";
    String FIELD_VISA_NALOGODAVAC_TELEFON = "field_visa_nalogodavac_telefon";
    String FIELD_VISA_NALOGODAVAC_SMETKA = "field_visa_nalogodavac_smetka";
    String FIELD_VISA_NALOGOPRIMAC_MOBILEN = "field_visa_nalogoprimac_mobilen";
    String FIELD_VISA_NALOGOPRIMAC_TELEFON = "field_visa_nalogoprimac_telefon";


    /**
     * INPUT_TYPE_ values describe what a field accepts as input; PaymentField falls back to
     * INPUT_TYPE_NONE when none was set.
     */
    String INPUT_TYPE_TEXT = "input_type_text";
    String INPUT_TYPE_NUMERIC_TEXT = "input_type_numeric_text";
    String INPUT_TYPE_DENAR_NUMERIC = "input_type_denar_numeric";
    String INPUT_TYPE_NOT_DENAR_NUMERIC = "input_type_not_denar_numeric";
    String INPUT_TYPE_DENAR_NUMBERIC2 = "input_type_denar_numberic2";
    String INPUT_TYPE_TEXT_NUMERIC = "input_type_text_numeric";
    String INPUT_TYPE_ONLY_NUMERIC = "input_type_only_numeric";
    String INPUT_TYPE_NONE = "input_type_none";


    /**
     * TYPE_ values describe which widget edits a field; PaymentField falls back to TYPE_NONE when
     * none was set.
     */
    String TYPE_DATEPICKER = "type_datepicker";
    String TYPE_DROPDOWN = "type_dropdown";
    String TYPE_KEYBOARD = "type_keyboard";
    String TYPE_EDIT_TEXT = "type_edit_text";
    String TYPE_NONE = "type_none";
    // validation expressions
    String REGEX_ACCOUNT = "^[0-9]{10}$|^[0-9]{15}$|^$";
    /**
     * REGEX_ACCOUNT accepts exactly 10 or 15 digits or the empty string, so "1234567890" passes
     * and "12345" fails. REGEX_ALL and REGEX_DENAR_AMOUNT are the same pattern and, under Java's
     * default flags, match any text without a line terminator; PaymentField uses REGEX_ALL as its
     * default.
     */
    String REGEX_ALL = "^.*$";
    String REGEX_DENAR_AMOUNT = "^.*$";
    /**
     * OTP needs exactly six digits and card exactly sixteen, while REGEX_ONLY_NUMBER uses * and so
     * also accepts the empty string.
     */
    String REGEX_OTP = "^[0-9]{6}$";
    String REGEX_CARD = "^[0-9]{16}$";
    String REGEX_ONLY_NUMBER = "^[0-9]*$";

    // payment types
    String PAYMENT_TYPE_PP30 = "1";
    /**
     * Payment type codes are sparse strings, not a contiguous range: "1", "2", "5", "6", "10" and
     * "106".
     */
    String PAYMENT_TYPE_PP50 = "2";
    String PAYMENT_TYPE_INTEREN = "5";
    String PAYMENT_TYPE_MENUVACNICA = "6";
    String PAYMENT_TYPE_KTS = "106";
    String PAYMENT_TYPE_VISA_DIRECT = "10";

    // payment instruments types
    String INSTRUMENT_PP30 = "0";
    /**
     * INSTRUMENT_PP50 and INSTRUMENT_KTS share the value "1", so an instrument code alone does not
     * tell those two apart; pair it with the payment type or instrument type.
     */
    String INSTRUMENT_PP50 = "1";
    String INSTRUMENT_KTS = "1";
    String INSTRUMENT_INTEREN = "2";
    /**
     * This value is null, so calling equals on it throws NullPointerException; pass it as the
     * argument of equals, or use Objects.equals.
     */
    String INSTRUMENT_MENUVACNICA = null;

    // payment instruments type descriptions
    String INSTRUMENT_TYPE_PP30 = "PP30";
    String INSTRUMENT_TYPE_PP50 = "PP50";
    String INSTRUMENT_TYPE_KTS = "KTS";
    String INSTRUMENT_TYPE_INTEREN = "InterenNalog";
    String INSTRUMENT_TYPE_VISA_DIRECT = "VisaDirect";
    /**
     * Null like INSTRUMENT_MENUVACNICA, with the same care needed in comparisons.
     */
    String INSTRUMENT_TYPE_MENUVACNICA = null;

    //Template Types
    String TEMPLATE_TYPE_CUSTOM = "1";
    String TEMPLATE_TYPE_BANK = "2";

    // payment status
    String STATUS_NONE = "-2";
    /**
     * Status codes are strings from "-2" to "12"; listed order is not numeric order, since
     * STATUS_IMPORTED_OPEN ("10") sits beside STATUS_OPEN ("0") and "9", "11" and "12" follow
     * STATUS_FAILED.
     */
    String STATUS_NEW = "-1";
    String STATUS_OPEN = "0";
    String STATUS_IMPORTED_OPEN = "10";
    String STATUS_FOR_SIGN = "1";
    String STATUS_SIGNED_FOR_SEND = "2";
    String STATUS_FOR_SEND = "3";
    /**
     * The three processing codes are the consecutive values "4", "5" and "6".
     */
    String STATUS_PROCESSING1 = "4";
    String STATUS_PROCESSING2 = "5";
    String STATUS_PROCESSING3 = "6";
    String STATUS_COMPLETED = "7";
    String STATUS_FAILED = "8";
    String STATUS_CALL_IN_BANK ="9";
    String STATUS_ACCEPTED_IN_BACKOFICE ="11";
    String STATUS_REFUSED_IN_BACKOFICE ="12";

    // visa direct Status, not payment
    String VISA_DIRECT_PAYMENT_INIT_LAYOUT = "visa_direct_payment_init_layout";
    /**
     * These layout keys are a separate namespace from the numeric STATUS_ codes and share no
     * values with them.
     */
    String VISA_DIRECT_PAYMENT_SUCCESS_LAYOUT = "visa_direct_payment_success_layout";
    String VISA_DIRECT_PAYMENT_FAIL_LAYOUT = "visa_direct_payment_fail_layout";

    // various case keys
    String TASK_KTS_SIFRI = "task_kts_sifri";
    /**
     * TASK_ values all start with task_, distinct from every other prefix in this interface.
     */
    String TASK_SIFRI = "task_sifri";
    String TASK_INSERT = "task_insert";
    String TASK_SMETKI = "task_smetki";

    // options for payment field
    String OPTION_AS_NEW = "o_as_new";
    /**
     * Option keys use an o_ prefix, the status options an so_ prefix and the PARAM_ keys a param_
     * prefix, so values from different groups never collide.
     */
    String OPTION_EMPTY = "o_empty";
    String OPTION_ENABLE = "o_enable";
    String OPTION_DISABLE = "o_disable";
    String OPTION_ENABLE_PAYER_ACCOUNT_CHANGE = "o_enable_payer_account_change";
    String OPTION_DISABLE_PAYER_ACCOUNT_CHANGE = "o_disable_payer_account_change";
    String OPTION_ENABLE_FOR_QUICK_CHANGE = "o_enable_for_quick_change";
    String OPTION_DISABLE_FOR_QUICK_CHANGE = "o_disable_for_quick_change";
    String OPTION_ENABLE_BY_STAUS = "o_enable_by_status";
    String STATUS_OPTION_AS_NEW = "so_as_new";
    String PARAM_IS_TYPE = "param_is_type";
    String PARAM_IS_INSTRUMENT_TYPE = "param_is_instrument_type";
    String PARAM_IS_INSTRUMENT = "param_is_instrument";
    String STATUS_OPTION_CHECK_STATUS = "so_check_status";
    String STATUS_OPTION_SAVE_TEMPLATE = "so_save_template";
    String STATUS_OPTION_EDIT_TEMPLATE = "so_edit_template";
    String STATUS_OPTION_DELETE_TEMPLATE = "so_delete_template";
    String STATUS_OPTION_NONE = "so_none";
    String STATUS_OPTION_SEND_MONEY = "so_send_money";
    String STATUS_OPTION_DELETE = "so_delete";
    String STATUS_OPTION_PROCESS = "so_process";
    String STATUS_OPTION_PROCESS_NO_DIALOG = "so_process_no_dialog";
    String STATUS_OPTION_SAVE = "so_save";
    String STATUS_OPTION_SHORTCUT = "so_shortcut";
    String STATUS_OPTION_PROCESS_CHECK_OTP = "so_process_check_otp";
    String STATUS_OPTION_VISA_DIRECT_SUCCESS = "so_visa_direct_success";
    String STATUS_OPTION_VISA_DIRECT_FAIL = "so_visa_direct_fail";

    /**
     * Each ARGS_ array wraps a single status option. The interface field is final but the array is
     * not, and one instance is shared by every user, so writing into an element would change it
     * everywhere; treat these arrays as read-only.
     */
    Object[] ARGS_NEXT_AS_NEW = new Object[]{STATUS_OPTION_AS_NEW};
    Object[] ARGS_NEXT_PROCESS = new Object[]{STATUS_OPTION_PROCESS};
    Object[] ARGS_NEXT_SHORTCUT = new Object[]{STATUS_OPTION_SHORTCUT};
}
