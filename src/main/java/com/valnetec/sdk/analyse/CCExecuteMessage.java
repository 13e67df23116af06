/*
 * Message codes, carried in Message.what, that CCExecute.handle switches on.
 */
package com.valnetec.sdk.analyse;

public class CCExecuteMessage {

    public static final int MessageInit = 	0x0000;
    public static final int MessageOnEvent = 	0x0001;
    public static final int MessageUploadFailed = 	0x0002;
    public static final int MessageUpload = 	0x0003;

}
