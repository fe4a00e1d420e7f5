// Stand-in for the maker's IOM workspace client (the CORBA stubs of the workspace server): the language
// service of a workspace. In this stand-in submitted code is accepted and logged, not run.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ILanguageService {

    void Submit(String code);

    /** Hands out (and removes) up to numLines pending log lines. */
    void FlushLogLines(int numLines, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
            StringSeqHolder lines);

    /** Hands out (and removes) up to numLines pending list (output) lines. */
    void FlushListLines(int numLines, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
            StringSeqHolder lines);

    /** Submits the lines as one program. */
    void SubmitLines(String[] lines);

    /** Cancels the submission that is running. */
    void Cancel();
}
