package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.util.Locale;

/**
 * Minimal stub providing a locale and a shared logger.
 */
public class SessionScopeManagerStub
{
    public Locale getLocale()
    {
        return Locale.US;
    }
    
    
    public static Log getLog()
    {
        return _log;
    }
    
    private static Log _log = new Log();
}
