/*
 * Shared constants for starting activities: integer request codes for matching results in
 * onActivityResult, and string keys for Intent extras.
 */
package app.chat.custom;

public class IntentExtras {
    /**
     * A returning result is matched to its request by value, so each code must stay distinct from
     * every other code used by the same activity or fragment.
     */
    public static final int REQUEST_CODE_257 = 257;
    public static final int REQUEST_CODE_258 = 258;
    public static final int REQUEST_CODE_259 = 259;
    public static final int REQUEST_CODE_513 = 513;
    public static final int REQUEST_CODE_514 = 514;
    public static final int REQUEST_CODE_515 = 515;
    public static final int REQUEST_CODE_516 = 516;
    public static final int REQUEST_CODE_517 = 517;

    public static final int REQUEST_CODE_593 = 593;
    public static final int REQUEST_CODE_594 = 594;
    public static final int REQUEST_CODE_595 = 595;

    /**
     * Extra keys are plain strings. Sender and receiver must use the same constant, since a
     * mismatched key reads back as absent.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TYPE_INT = "extra_type_int";
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_CUSTOM_MESSAGE = "extra_custom_message";
    public static final String EXTRA_APPLY_MESSAGE = "extra_apply_message";

    public static final String EXTRA_TX_CODE = "extra_tx_code";
    public static final String EXTRA_TX_GROUP_CODE = "extra_tx_group_code";
    /**
     * VALUE_1 and VALUE_2 are values rather than keys, to be compared with equals against an
     * extra's content.
     */
    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";

    public static final String EXTRA_CODED_CONTENT = "extra_coded_content";
    public static final String EXTRA_CODED_BITMAP = "extra_coded_bitmap";
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    public static final String EXTRA_CODED_TYPE = "extra_coded_type";
}
