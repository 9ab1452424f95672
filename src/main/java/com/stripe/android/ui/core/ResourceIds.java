/*
 * Holds fixed integer ids for Android resources, split into nested holder classes by kind:
 * strings, a layout, a view id, drawables and colors. Callers read these constants rather than
 * computing ids, so a lookup finds the intended resource only when the packaged resources assign
 * the same number; nothing here checks that. Each field is a static final int set from a literal,
 * which makes it a compile-time constant that Java copies into every class using it. A changed
 * number therefore reaches callers only after they are recompiled.
 */
package com.stripe.android.ui.core;

/**
 * Hardcoded resource ids, grouped by resource type.
 */
public final class ResourceIds {
    /**
     * Ids for text resources such as payment method labels, mandate texts, field labels and
     * validation messages. Entries are sorted by name and their values rise in the same order, but
     * with gaps (2131887515 is followed by 2131887519). No id can be derived from a count or a
     * position, so each one has to be read by its name.
     */
    public static final class StringResources {
        public static final int stripe_afterpay_clearpay_message = 2131887515;

        public static final int stripe_back = 2131887519;

        public static final int stripe_bacs_account_number = 2131887520;

        public static final int stripe_bacs_account_number_incomplete = 2131887521;

        public static final int stripe_bacs_bank_account_title = 2131887522;

        public static final int stripe_bacs_confirm_mandate_label = 2131887523;

        public static final int stripe_bacs_sort_code = 2131887524;

        public static final int stripe_bacs_sort_code_incomplete = 2131887525;

        public static final int stripe_billing_details = 2131887539;

        public static final int stripe_blik_code = 2131887542;

        public static final int stripe_boleto_tax_id_label = 2131887544;

        public static final int stripe_cash_app_pay_mandate = 2131887551;

        public static final int stripe_contact_information = 2131887556;

        public static final int stripe_continue_button_label = 2131887557;

        public static final int stripe_eps_bank = 2131887568;

        public static final int stripe_fpx_bank = 2131887579;

        public static final int stripe_iban = 2131887583;

        public static final int stripe_iban_incomplete = 2131887584;

        public static final int stripe_iban_invalid_country = 2131887585;

        public static final int stripe_iban_invalid_start = 2131887586;

        public static final int stripe_ideal_bank = 2131887587;

        public static final int stripe_incomplete_blik_code = 2131887588;

        public static final int stripe_invalid_blik_code = 2131887594;

        public static final int stripe_invalid_email_address = 2131887597;

        public static final int stripe_invalid_upi_id = 2131887602;

        public static final int stripe_klarna_buy_now_pay_later = 2131887604;

        public static final int stripe_klarna_pay_later = 2131887605;

        public static final int stripe_konbini_confirmation_number_label = 2131887606;

        public static final int stripe_name_on_card = 2131887609;

        public static final int stripe_p24_bank = 2131887611;

        public static final int stripe_pay_button_amount = 2131887612;

        public static final int stripe_payment_method_bank = 2131887615;

        public static final int stripe_paymentsheet_add_payment_method_card_information = 2131887620;

        public static final int stripe_paymentsheet_buy_using_upi_id = 2131887637;

        public static final int stripe_paymentsheet_payment_method_affirm = 2131887650;

        public static final int stripe_paymentsheet_payment_method_afterpay = 2131887651;

        public static final int stripe_paymentsheet_payment_method_alipay = 2131887652;

        public static final int stripe_paymentsheet_payment_method_alma = 2131887653;

        public static final int stripe_paymentsheet_payment_method_amazon_pay = 2131887654;

        public static final int stripe_paymentsheet_payment_method_au_becs_debit = 2131887655;

        public static final int stripe_paymentsheet_payment_method_bancontact = 2131887656;

        public static final int stripe_paymentsheet_payment_method_blik = 2131887657;

        public static final int stripe_paymentsheet_payment_method_boleto = 2131887658;

        public static final int stripe_paymentsheet_payment_method_card = 2131887659;

        public static final int stripe_paymentsheet_payment_method_cashapp = 2131887660;

        /**
         * Clearpay has its own label here, but it shares the single
         * stripe_ic_paymentsheet_pm_afterpay_clearpay icon with Afterpay.
         */
        public static final int stripe_paymentsheet_payment_method_clearpay = 2131887661;

        public static final int stripe_paymentsheet_payment_method_eps = 2131887662;

        public static final int stripe_paymentsheet_payment_method_fpx = 2131887663;

        public static final int stripe_paymentsheet_payment_method_giropay = 2131887664;

        public static final int stripe_paymentsheet_payment_method_grabpay = 2131887665;

        public static final int stripe_paymentsheet_payment_method_ideal = 2131887666;

        /**
         * The value skips 2131887667 between the ideal entry (2131887666) and this one, the only
         * gap in this run of labels; 2131887650 to 2131887666 and 2131887668 to 2131887680 are
         * otherwise consecutive.
         */
        public static final int stripe_paymentsheet_payment_method_klarna = 2131887668;

        public static final int stripe_paymentsheet_payment_method_konbini = 2131887669;

        public static final int stripe_paymentsheet_payment_method_mobile_pay = 2131887670;

        public static final int stripe_paymentsheet_payment_method_oxxo = 2131887671;

        public static final int stripe_paymentsheet_payment_method_p24 = 2131887672;

        public static final int stripe_paymentsheet_payment_method_paypal = 2131887673;

        public static final int stripe_paymentsheet_payment_method_revolut_pay = 2131887674;

        public static final int stripe_paymentsheet_payment_method_sepa_debit = 2131887675;

        /**
         * This label has no matching stripe_ic_paymentsheet_pm_ icon among the drawables, so code
         * that pairs labels with icons by name cannot assume that every label has one.
         */
        public static final int stripe_paymentsheet_payment_method_sofort = 2131887676;

        public static final int stripe_paymentsheet_payment_method_swish = 2131887677;

        public static final int stripe_paymentsheet_payment_method_upi = 2131887678;

        public static final int stripe_paymentsheet_payment_method_us_bank_account = 2131887679;

        public static final int stripe_paymentsheet_payment_method_zip = 2131887680;

        public static final int stripe_paypal_mandate = 2131887693;

        public static final int stripe_revolut_mandate = 2131887700;

        public static final int stripe_save_for_future_payments_with_merchant_name = 2131887701;

        public static final int stripe_scan_card = 2131887702;

        public static final int stripe_sepa_mandate = 2131887704;

        public static final int stripe_setup_button_label = 2131887705;

        public static final int stripe_upi_id_label = 2131887718;
    }

    /**
     * Holds a single layout id, to be passed where Android expects a layout resource, for example
     * when inflating or setting content.
     */
    public static final class LayoutResources {
        public static final int stripe_activity_card_scan = 2131493478;
    }

    /**
     * Holds a view id, which is matched against the id given to a view in a layout rather than
     * naming a resource file of its own.
     */
    public static final class IdResources {
        public static final int fragment_container = 2131297009;
    }

    /**
     * Icon ids, also sorted by name with rising values. The stripe_ic_paymentsheet_pm_ run from
     * affirm (2131231836) to zip (2131231862) is consecutive, 27 values for 27 names. The logo
     * entries, stripe_ic_lock and stripe_ic_photo_camera (2131231864) sit outside that run.
     */
    public static final class DrawableResources {
        public static final int stripe_ic_affirm_logo = 2131231753;

        public static final int stripe_ic_afterpay_logo = 2131231754;

        public static final int stripe_ic_clearpay_logo = 2131231800;

        public static final int stripe_ic_lock = 2131231813;

        public static final int stripe_ic_paymentsheet_pm_affirm = 2131231836;

        public static final int stripe_ic_paymentsheet_pm_afterpay_clearpay = 2131231837;

        public static final int stripe_ic_paymentsheet_pm_alipay = 2131231838;

        public static final int stripe_ic_paymentsheet_pm_alma = 2131231839;

        public static final int stripe_ic_paymentsheet_pm_amazon_pay = 2131231840;

        public static final int stripe_ic_paymentsheet_pm_bancontact = 2131231841;

        /**
         * This is a generic bank icon. The strings have no stripe_paymentsheet_payment_method_bank
         * label to pair it with, only stripe_payment_method_bank.
         */
        public static final int stripe_ic_paymentsheet_pm_bank = 2131231842;

        public static final int stripe_ic_paymentsheet_pm_blik = 2131231843;

        public static final int stripe_ic_paymentsheet_pm_boleto = 2131231844;

        public static final int stripe_ic_paymentsheet_pm_card = 2131231845;

        public static final int stripe_ic_paymentsheet_pm_cash_app_pay = 2131231846;

        public static final int stripe_ic_paymentsheet_pm_eps = 2131231847;

        public static final int stripe_ic_paymentsheet_pm_fpx = 2131231848;

        public static final int stripe_ic_paymentsheet_pm_giropay = 2131231849;

        public static final int stripe_ic_paymentsheet_pm_grabpay = 2131231850;

        public static final int stripe_ic_paymentsheet_pm_ideal = 2131231851;

        public static final int stripe_ic_paymentsheet_pm_klarna = 2131231852;

        public static final int stripe_ic_paymentsheet_pm_konbini = 2131231853;

        public static final int stripe_ic_paymentsheet_pm_mobile_pay = 2131231854;

        public static final int stripe_ic_paymentsheet_pm_oxxo = 2131231855;

        public static final int stripe_ic_paymentsheet_pm_p24 = 2131231856;

        public static final int stripe_ic_paymentsheet_pm_paypal = 2131231857;

        public static final int stripe_ic_paymentsheet_pm_revolut_pay = 2131231858;

        public static final int stripe_ic_paymentsheet_pm_sepa_debit = 2131231859;

        public static final int stripe_ic_paymentsheet_pm_swish = 2131231860;

        public static final int stripe_ic_paymentsheet_pm_upi = 2131231861;

        public static final int stripe_ic_paymentsheet_pm_zip = 2131231862;

        public static final int stripe_ic_photo_camera = 2131231864;
    }

    /**
     * Color ids for text. Each int is only the id; the actual color value has to be resolved
     * through a Context or Resources.
     */
    public static final class ColorResources {
        public static final int stripe_divider_text_color = 2131100674;

        public static final int stripe_mandate_text_color = 2131100678;
    }
}
