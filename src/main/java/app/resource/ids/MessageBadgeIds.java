package app.resource.ids;

/**
 * Each decimal constant equals the hex in its comment. For example, 0x7f0f0003 is 2131689475, with
 * type byte 0x0f rather than the 0x11 used in StringResourceIds.
 */
final public class MessageBadgeIds {

    // aapt resource value: 0x7f0f0003
    final public static int messages_found = 2131689475;

    // aapt resource value: 0x7f0f0005
    final public static int mtrl_badge_content_description = 2131689477;

    // aapt resource value: 0x7f0f0006
    final public static int nr_unread_messages = 2131689478;

    // aapt resource value: 0x7f0f0007
    final public static int wizard_list_view_header = 2131689479;

}
