package com.valnetec.sdk.analyse;

import com.valnetec.sdk.analyse.game.CCAccount;

/**
 * The analytics instance and the logged-in account that events carry.
 */
public class CCSystem
{
    /**
     * Made when the class loads; the same instance for the whole process.
     */
    private static final CCAnalyseInterface mAnalyse = new CCAnalyseInstance();
    private static CCAccount mAccount = null;

    public static CCAnalyseInterface getSysAnalyse()
    {
        return mAnalyse;
    }

    /**
     * The logged-in account, or null.
     */
    public static CCAccount getAccount()
    {
        return mAccount;
    }

    public static void setAccount(CCAccount account)
    {
        mAccount = account;
    }

    /**
     * The account's id, or "" when no account is logged in.
     */
    public static String getUid()
    {
        // Read once into a local, so a logout in between cannot turn it null after the check.
        CCAccount account = mAccount;
        return account == null ? "" : account.getAccountId();
    }
}
