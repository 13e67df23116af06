package com.valnetec.sdk.analyse;

/**
 * Type of the settings holder in CCAnalyseSetting.
 */
public interface CCSettingInterface
{
}
