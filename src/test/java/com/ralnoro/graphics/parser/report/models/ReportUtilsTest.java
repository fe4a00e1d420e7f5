/*
 * Tests model helpers and model behaviour directly on hand-built objects, without reading XML. It
 * covers deep copies made by ReportUtils.copyElement, colour names read by getColorForName, and
 * styles from an embedded CSS scheme resolving through the parent chain. It also covers the prompt
 * entities of a report that has no view, and how replacing a banner updates parent links.
 */
package com.ralnoro.graphics.parser.report.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.awt.Color;

import org.junit.Test;

public class ReportUtilsTest {

    /**
     * A copy is deep: its children are copies that point at the copy, and changing them leaves
     * the original as it was; the copy keeps the original's parent.
     */
    @Test
    public void copiesElementsDeeply() {
        // The Body class from this package, used as the parent of the copied text.
        Body body = new Body();
        Text text = new Text();
        text.setName("Title");
        Span span = new Span();
        span.getRichTextElements().add(new StringData("old"));
        text.getRichTextElements().add(span);
        text.getInlineStyle().putProperty("color", "red");
        body.getVisualElements().add(text);

        Text copy = (Text) ReportUtils.copyElement(text);
        // The copy keeps the original's parent, while the copy's own children are reparented to
        // the copy.
        assertSame(body, copy.getParent());
        Span copiedSpan = (Span) copy.getRichTextElements().get(0);
        assertNotSame(span, copiedSpan);
        assertSame(copy, copiedSpan.getParent());
        ((StringData) copiedSpan.getRichTextElements().get(0)).setText("new");
        copy.getInlineStyle().putProperty("color", "blue");

        assertEquals("old", ((StringData) span.getRichTextElements().get(0)).getText());
        assertEquals("red", text.getInlineStyle().getProperty("color"));
        assertEquals("Title", copy.getName());

        GriddedLayout layout = new GriddedLayout();
        layout.setRows(2);
        // Layouts are copied too: setting the copy's rows to 5 leaves the original at 2.
        GriddedLayout layoutCopy = (GriddedLayout) ReportUtils.copyElement(layout);
        layoutCopy.setRows(5);
        assertEquals(2, layout.getRows());
    }

    /** Colour names in the forms reports use; anything else is no colour. */
    @Test
    public void readsColourNames() {
        assertEquals(new Color(0x1a2b3c), ReportUtils.getColorForName("#1a2b3c"));
        // A three-digit form repeats each digit, so #fa0 reads as 0xffaa00.
        assertEquals(new Color(0xffaa00), ReportUtils.getColorForName("#fa0"));
        assertEquals(new Color(0x102030), ReportUtils.getColorForName("cx102030"));
        assertEquals(new Color(1, 2, 3), ReportUtils.getColorForName("rgb(1, 2, 3)"));
        // Surrounding spaces and letter case do not matter for named colours.
        assertEquals(Color.red, ReportUtils.getColorForName(" Red "));
        // transparent, bad hex digits and null all give null rather than throwing an exception.
        assertNull(ReportUtils.getColorForName("transparent"));
        assertNull(ReportUtils.getColorForName("#zz"));
        assertNull(ReportUtils.getColorForName(null));
    }

    /**
     * CSS rules become styles with camel-case properties; a scheme's style reaches the elements
     * under a section whose scheme it is, and inheritable properties flow down from the parent.
     */
    @Test
    public void cssSchemeStylesReachElements() {
        CSSScheme scheme = new CSSScheme();
        scheme.setName("Web");
        // The CSS comment is skipped, and a selector list such as .Text, .Span gives each class
        // its own style. Hyphenated property names are read in camel case, so font-size becomes
        // fontSize.
        scheme.setEmbeddedCSS("/* report look */ .Section { font-size: 14pt; background-color: #eeeeee }\n"
                + ".Text, .Span { color: navy; }");
        assertEquals("14pt", scheme.getStyle("Section").getProperty("fontSize"));
        assertEquals("navy", scheme.getStyle("Span").getProperty("color"));

        SASReport report = new SASReport();
        report.getSchemes().add(scheme);
        View view = new View();
        report.setView(view);
        Section section = new Section();
        view.getSections().add(section);
        Text text = new Text();
        // The scheme is only added to the report's scheme list. The text reaches it through its
        // parents: body, section, view and report.
        section.getBody().getVisualElements().add(text);

        Style effective = text.getEffectiveStyle();
        assertEquals("navy", effective.getProperty("color"));
        // fontSize is set only on the Section rule, so the text gets it by inheritance from its
        // section.
        assertEquals("14pt", effective.getProperty("fontSize"));
        // Background is not inherited.
        assertNull(effective.getProperty("backgroundColor"));
    }

    /** A report with prompts but no view yet gives an entity for each prompt. */
    @Test
    public void reportWithoutViewGivesItsPromptEntities() throws Exception {
        SASReport report = new SASReport();
        Prompts prompts = new Prompts();
        Prompt prompt = new Prompt();
        prompt.setValue("Region");
        prompts.getPrompts().add(prompt);
        report.setPrompts(prompts);
        // The report has one prompt and no view, and still gives exactly one entity, named
        // Entity0.
        assertEquals("[Entity0]", report.getAggregateEntity().getEntities().values().toString());
    }

    /** Replacing or clearing a view's banner detaches the old one. */
    @Test
    public void viewBannerCanBeReplacedAndCleared() {
        View view = new View();
        Banner first = new Banner();
        Banner second = new Banner();
        view.setBanner(first);
        view.setBanner(second);
        assertSame(second, view.getBanner());
        // Setting the second banner clears the first banner's parent. Setting null clears the
        // second's, so a replaced banner no longer points at the view.
        assertNull(first.getParent());
        view.setBanner(null);
        assertNull(view.getBanner());
        assertNull(second.getParent());
    }
}
