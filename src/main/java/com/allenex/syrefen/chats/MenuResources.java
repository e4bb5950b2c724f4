/*
 * Declares five int constants with consecutive values, 2131492869 through 2131492873, and no other
 * declared members.
 */
package com.allenex.syrefen.chats;

public final class MenuResources {
  public static final int m_favorite = 2131492869;

  public static final int m_networking = 2131492870;

  public static final int m_resend_message_popup = 2131492871;

  public static final int m_search = 2131492872;

  public static final int m_send_logs = 2131492873;
}
