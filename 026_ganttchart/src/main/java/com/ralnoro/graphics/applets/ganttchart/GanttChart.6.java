package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.componentsui.HttpFile;
import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;

public class GanttChart extends JApplet implements Runnable

{

	/**
	 * When false, parse exceptions are swallowed without output.
	 */
	boolean showStack = false;

	private String annoDatasetName = null;

	/**
	 * These default to true and are cleared only by _parseIgnoreSavedState.
	 */
	private boolean usePersistedTitle = true;
	private boolean usePersistedBackground = true;
	private boolean usePersistedBackgroundType = true;
	private boolean usePersistedLogo = true;
	private boolean usePersistedLogoJustification = true;
	private boolean usePersistedShowLegend = true;
	private boolean usePersistedDataTipsEnabled = true;
	private boolean usePersistedTableColumns = true;
	private boolean usePersistedLegendLabelText = true;

	private String varName;
	private ArrayList varNames = new ArrayList();
	private ArrayList annoVarNames = new ArrayList();

	private Persist persistVar = new Persist();

	private JLabel scheduleDataSetLabel;

	private boolean authenticationRequired = false;

	/**
	 * Pairs a menu label with a function name, and either may be null.
	 */
	private static class MenuItemData {
		String menuText = null;
		String function = null;

		public MenuItemData(String m, String f) {
			this.menuText = m;
			this.function = f;
		}

		public String getMenuText() {
			return menuText;
		}

		public String getFunction() {
			return function;
		}
	}

	private void _setupDateAxis(TimePeriodModel timePeriodModel,
			Persist.axis dateAxis) {
		if (dateAxis.getFormat() != null) {
			timePeriodModel.setFormat(dateAxis.getFormat());
		}
		// Only the value 1 shows the axis, and any other value hides it.
		if (dateAxis.getVisible() != 1) {
			timePeriodModel.setVisible(false);
		} else {
			timePeriodModel.setVisible(true);
		}
		// A value of -1 marks unit or magnitude as unset. Both must be set before a TimeLength is
		// applied.
		if (dateAxis.getUnit() > -1 && dateAxis.getMagnitude() > -1) {
			TimeLength time = new TimeLength(dateAxis.getMagnitude(), dateAxis
					.getUnit());
			timePeriodModel.setTimeLength(time);
		}
		if (persistVar.isFontSet(dateAxis.getFont())) {
			timePeriodModel.getTextStyle().setFont(
					persistVar.createFont(dateAxis.getFont()));
		}
		if (persistVar.isColorSet(dateAxis.getColor())) {
			timePeriodModel.getTextStyle().setColor(
					persistVar.createColor(dateAxis.getColor()));
		}
	}

	private NoteModel _setupNoteModel(Persist.note newNote) {
		// A TextStyle is built only when some setting departs from the defaults: a set font or
		// color, a justification other than -1, or visibility other than 1. Otherwise the plain
		// text constructor is used.
		if (persistVar.isFontSet(newNote.getFont())
				|| persistVar.isColorSet(newNote.getColor())
				|| newNote.getJustification() != -1
				|| newNote.getVisible() != 1) {
			TextStyle ts = new TextStyle();
			if (newNote.getVisible() != 1) {
				ts.setVisible(false);
			} else {
				ts.setVisible(true);
			}
			if (newNote.getJustification() != -1) {
				ts.setJustification(newNote.getJustification());
			}
			if (persistVar.isColorSet(newNote.getColor())) {
				ts.setColor(persistVar.createColor(newNote.getColor()));
			}
			if (persistVar.isFontSet(newNote.getFont())) {
				ts.setFont(persistVar.createFont(newNote.getFont()));
			}
			return new NoteModel(newNote.getText(), ts);
		}
		return new NoteModel(newNote.getText());
	}

	private void _parseColumnAttributes(String colAttr, HashMap fmtHashMap,
			ArrayList colNames) {
		if (colAttr != null) {
			// Splitting on commas happens before any quote handling, so neither a quoted name nor
			// a quoted format can contain a comma.
			String[] attributes = colAttr.split(",");
			for (int ii = 0, kk = 0; ii < attributes.length; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();
				int beginIDX = 0;
				int endIDX = 0;
				boolean foundInAnnoDataSet;

				// parse out the variable name
				beginIDX = attr.indexOf("variableName");
				if (beginIDX > -1) {
					beginIDX = attr.indexOf('=', beginIDX);
					if (beginIDX > -1) {
						beginIDX++;
						// skip the whitespace
						while ((beginIDX < attrLength)
								&& attr.charAt(beginIDX) == ' ')
							beginIDX++;
						int firstChar = ((beginIDX < attrLength) ? attr
								.charAt(beginIDX) : ' ');
						// var name can start with an apostrophe or quote
						if ((firstChar == '"') || (firstChar == '\'')) {
							beginIDX++;
							// With no closing quote indexOf returns -1, substring throws, and the
							// catch below drops this attribute. For example variableName="Task
							// Name" gives "TASK NAME", while variableName="Task gives nothing.
							endIDX = attr.indexOf(firstChar, beginIDX);
						} else {
							endIDX = beginIDX;
							// unquoted strings can be terminated by a space
							while ((endIDX < attrLength)
									&& attr.charAt(endIDX) != ' ') {
								endIDX++;
							}
						}
						// Clearing varName first keeps a name from an earlier attribute from being
						// reused when substring throws.
						varName = null;
						try {
							varName = attr.substring(beginIDX, endIDX).trim()
									.toUpperCase();
						} catch (Exception e) {
							varName = null;
							if (showStack) {
								System.out.println("e=" + e);
								e.printStackTrace();
							}
						}
						if (null != varName && varName.length() > 0) {
							// Names are inserted at index 0, 1, 2 and so on, ahead of anything
							// colNames already held. kk only advances for non-empty names, so
							// skipped attributes leave no gaps.
							colNames.add(kk++, varName);
							foundInAnnoDataSet = false;
							if (null != annoDatasetName) {
								for (int jj = 0; (jj < annoVarNames.size())
										&& (!foundInAnnoDataSet); jj++) {
									String temp = (String) annoVarNames.get(jj);
									if (null != temp
											&& temp.compareToIgnoreCase(varName) == 0) {
										foundInAnnoDataSet = true;
									}
								}
							}
							// ensure we do not have duplicate columns
							boolean alreadyInVarNameList = false;
							for (int jj = 0; (jj < varNames.size())
									&& (!alreadyInVarNameList)
									&& (!foundInAnnoDataSet); jj++) {
								String temp = (String) varNames.get(jj);
								if (null != temp
										&& temp.compareToIgnoreCase(varName) == 0) {
									alreadyInVarNameList = true;
								}
							}
							// varNames lives on the instance and keeps growing across calls. A
							// name joins it only once, compared without case, and never when the
							// annotation data set already supplies it.
							if (!alreadyInVarNameList && !foundInAnnoDataSet) {
								varNames.add(varName);
							}
							// get the user specified format for the variable
							beginIDX = attr.indexOf("format");
							if (beginIDX > -1) {
								beginIDX = attr.indexOf('=', beginIDX);
								if (beginIDX > -1) {
									beginIDX++;
									// skip the whitespace
									while ((beginIDX < attrLength)
											&& attr.charAt(beginIDX) == ' ')
										beginIDX++;
									firstChar = ((beginIDX < attrLength) ? attr
											.charAt(beginIDX)
											: ' ');
									// user format can start with an apostrophe
									// or a quote
									if ((firstChar == '"')
											|| (firstChar == '\'')) {
										beginIDX++;
										endIDX = attr.indexOf(firstChar,
												beginIDX);
									} else {
										endIDX = beginIDX;
										// unquoted strings can be terminated by
										// a space
										while ((endIDX < attrLength)
												&& attr.charAt(endIDX) != ' ') {
											endIDX++;
										}
									}
									String formatName = null;
									try {
										formatName = attr.substring(
												beginIDX, endIDX).trim();
									} catch (Exception e) {
										formatName = null;
										if (showStack) {
											System.out.println("e=" + e);
											e.printStackTrace();
										}
									}
									// An empty but present format, such as format="", is still
									// stored as "" under the upper-cased variable name.
									if (formatName != null) {
										fmtHashMap.put(varName, formatName);
									}
								}
							}
						} // valid variable name
					} // valid variable name begin index
				} // valid variable name found
			} // end for through all attributes
		}
	}

	private void _parseReflinesAttributes(String reflineAttr,
			HashMap reflineHashMap, String fmt) {
		if (reflineAttr != null) {
			int numRefs = 0;
			String attr;
			int attrLength;
			String[] attributes = reflineAttr.split(",");
			String clr;
			Color color;
			Color labelColor;
			int lineWidth;
			RefLineData rld = null;
			String date = null;
			String formatName = null;
			String label = null;
			String lineWid = null;
			String lineStyle = null;
			String increment = null;
			String multiplier = null;
			String endDate = null;

			for (int ii = 0; ii < attributes.length; ii++) {
				attr = attributes[ii];
				attrLength = attributes[ii].length();
				rld = null;
				// get the date
				date = _parseArg("date", attr, attrLength, false);
				// Only attributes with a date and a non-empty fmt are counted, so keys run
				// "refdate1", "refdate2" and so on with no gaps.
				if (date != null && date.length() > 0) {// must have at lease 1
					// date before continuing
					formatName = fmt;
					// apply style attributes
					if (formatName != null && formatName.length() > 0) {
						numRefs++;
						color = Color.black;
						clr = _parseArg("color", attr, attrLength, false);
						if (clr != null && clr.length() > 0) {
							color = SASColors.getInstance().getColor(
									clr.trim());
							// An unknown color name falls back to black. labelColor below has no
							// such fallback and stays null.
							if (color == null) {
								color = Color.black;
							}
						}
						lineStyle = _parseArg("type", attr, attrLength, false);
						lineWid = _parseArg("width", attr, attrLength, false);
						lineWidth = 1;
						if (lineWid != null && lineWid.length() > 0) {
							try {
								// The width is parsed as a double and truncated, so "2.7" gives 2.
								// Text that does not parse keeps the default of 1.
								lineWidth = (Double.valueOf(lineWid.trim()))
										.intValue();
							} catch (Exception e) {
								lineWidth = 1;
								if (showStack) {
									System.out.println("e=" + e);
									e.printStackTrace();
								}
							}
						}
						label = _parseArg("label", attr, attrLength, true);
						labelColor = null;
						clr = _parseArg("labelColor", attr, attrLength, false);
						if (clr != null && clr.length() > 0) {
							labelColor = SASColors.getInstance().getColor(
									clr.trim());
						}
						endDate = _parseArg("endDate", attr, attrLength, false);
						increment = _parseArg("increment", attr, attrLength, false);
						multiplier = _parseArg("multiplier", attr, attrLength, false);
						rld = new RefLineData(date, endDate, formatName, color,
								label, labelColor, lineStyle, lineWidth,
								increment, multiplier);
						reflineHashMap.put("refdate" + numRefs, rld);
					}
					date = null;
					endDate = null;
					formatName = null;
					color = null;
					label = null;
					labelColor = null;
					lineStyle = null;
					lineWid = null;
					increment = null;
					multiplier = null;
				}
			}
			// Runs after the loop, so it rewrites the key of the last counted line with the rld
			// left by the final attribute, which is null when that attribute had no date or fmt
			// was empty.
			reflineHashMap.put("refdate" + numRefs, rld);
		}
	}

	private void _parseViewStartAttributes(String viewStartAttr,
			HashMap viewStartHashMap, String fmt) {
		if (viewStartAttr != null) {
			String date = null;
			String formatName = null;
			// get the date
			date = _parseArg("date", viewStartAttr, viewStartAttr.length(), false);
			// get the format
			formatName = _parseArg("format", viewStartAttr, viewStartAttr
					.length(), false);
			// save the date if there is one
			if (date != null && date.length() > 0) {// must have at lease 1 date
				// before continuing
				viewStartHashMap.put("viewstartdate", date);
				date = null;
			}
			// save the format
			String applyFmt = null;
			// Any explicit format, even an empty one, takes precedence over fmt. Only a missing
			// format falls back to fmt, so "viewstartformat" is always written and may hold null
			// or "".
			if (formatName != null) {
				applyFmt = formatName;
			} else {
				applyFmt = fmt;
			}
			if (formatName != null && formatName.length() > 0) {
				viewStartHashMap.put("viewstartformat", applyFmt);
				formatName = null;
			} else {// there isn't a specific format for the viewStartDate
				// but there may have been an overall format so save anyway
				viewStartHashMap.put("viewstartformat", applyFmt);
			}
		}
	}

	private void _parseJavascriptMenuItemAttributes(String jsAttr,
			HashMap jsHashMap) {
		if (jsAttr != null) {
			String attr;
			int attrLength;
			String[] attributes = jsAttr.split(",");
			MenuItemData mid = null;
			String menuText = null;
			String function = null;

			for (int ii = 0; ii < attributes.length; ii++) {
				attr = (attributes[ii]).trim();
				attrLength = attributes[ii].length();
				mid = null;
				// get the menuItem
				menuText = _parseArg("menuitem", attr, attrLength, true);
				function = _parseArg("function", attr, attrLength, true);
				mid = new MenuItemData(menuText, function);
				// Every attribute is stored under its own index starting at "jsFunction0", even
				// when menuitem or function is missing, so either field may be null.
				jsHashMap.put("jsFunction" + ii, mid);
				menuText = null;
				function = null;
			}
		}
	}

	private String[] _parseLegendAttributes(String legendCategories) {
		String normal = null;
		String slackTime = null;
		String criticalJob = null;
		String actual = null;
		String resource = null;
		String baseline = null;
		String milestone = null;
		String target = null;
		String breaktime = null;
		String[] legValue = null;
		if (legendCategories != null) {
			String[] attributes = legendCategories.split(",");
			int attributesLength = attributes.length;
			for (int ii = 0; ii < attributesLength; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();

				// The first attribute that supplies a category wins, and later ones for the same
				// category are not parsed.
				if (null == normal) {
					normal = _parseArg("normalText", attr, attrLength, true);
				}
				if (null == slackTime) {
					slackTime = _parseArg("slackText", attr, attrLength, true);
				}
				if (null == criticalJob) {
					criticalJob = _parseArg("criticalText", attr, attrLength, true);
				}
				if (null == actual) {
					actual = _parseArg("actualText", attr, attrLength, true);
				}
				if (null == resource) {
					resource = _parseArg("resourceText", attr, attrLength, true);
				}
				if (null == baseline) {
					baseline = _parseArg("baselineText", attr, attrLength, true);
				}
				if (null == milestone) {
					milestone = _parseArg("milestoneText", attr, attrLength, true);
				}
				if (null == target) {
					target = _parseArg("targetText", attr, attrLength, true);
				}
				if (null == breaktime) {
					breaktime = _parseArg("breaktimeText", attr, attrLength, true);
				}
			}
		}// legend spec retrieved and processed.

		// The slot order is fixed: breaktime is 6, milestone 7 and target 8, which differs from
		// the parse order above. Missing entries come from the resource bundle.
		legValue = new String[9];
		String RB_KEY = "GanttChartMatrix.";
		// Set default values before we return the result.
		if (null != normal) {
			legValue[0] = normal;
		} else {
			legValue[0] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "normalJob.txt");
		}
		if (null != slackTime) {
			legValue[1] = slackTime;
		} else {
			legValue[1] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "slackTime.txt");
		}
		if (null != criticalJob) {
			legValue[2] = criticalJob;
		} else {
			legValue[2] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "criticalJob.txt");
		}
		if (null != actual) {
			legValue[3] = actual;
		} else {
			legValue[3] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "actual.txt");
		}
		if (null != resource) {
			legValue[4] = resource;
		} else {
			legValue[4] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "resource.txt");
		}
		if (null != baseline) {
			legValue[5] = baseline;
		} else {
			legValue[5] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "baseline.txt");
		}
		if (null != breaktime) {
			legValue[6] = breaktime;
		} else {
			legValue[6] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "breaktime.txt");
		}
		if (null != milestone) {
			legValue[7] = milestone;
		} else {
			legValue[7] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "milestone.txt");
		}
		if (null != target) {
			legValue[8] = target;
		} else {
			legValue[8] = com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "target.txt");
		}
		return (legValue);
	}

	private String[] _parseColorByLegendAttributes(String legendCategories) {
		String entry = null;
		String[] legValue = null;
		ArrayList entryArrayList = new ArrayList();

		if (legendCategories != null) {
			String[] attributes = legendCategories.split(",");
			for (int ii = 0; ii < attributes.length; ii++) {
				String attr = attributes[ii];
				int attrLength = attributes[ii].length();

				entry = _parseArg("entry", attr, attrLength, true);
				if (entry != null && entry.length() > 0) {
					entryArrayList.add(entry);
				}
			}
		}// legend spec retrieved and processed.

		// Returns null rather than an empty array when no entry was found.
		if (entryArrayList.size() != 0) {
			legValue = new String[entryArrayList.size()];
			legValue = (String[]) entryArrayList.toArray(legValue);
		}
		return (legValue);
	}

	private void _parseIgnoreSavedState(String parseString) {
		if (parseString != null) {
			String parm;
			String[] ignore = parseString.split(",");
			for (int ii = 0; ii < ignore.length; ii++) {
				if (ignore[ii] != null) {
					parm = ignore[ii].trim();
					// Names are trimmed and matched without case. This method only ever clears the
					// usePersisted flags and never sets them back to true.
					if (parm.compareToIgnoreCase("TITLE") == 0)
						usePersistedTitle = false;
					else if (parm.compareToIgnoreCase("BACKGROUND_IMAGE") == 0)
						usePersistedBackground = false;
					else if (parm.compareToIgnoreCase("BACKGROUND_IMAGE_FILL") == 0)
						usePersistedBackgroundType = false;
					else if (parm.compareToIgnoreCase("LOGO_IMAGE") == 0)
						usePersistedLogo = false;
					else if (parm.compareToIgnoreCase("LOGO_PLACEMENT") == 0)
						usePersistedLogoJustification = false;
					else if (parm.compareToIgnoreCase("SHOW_LEGEND") == 0)
						usePersistedShowLegend = false;
					else if (parm.compareToIgnoreCase("SHOW_DATATIPS") == 0)
						usePersistedDataTipsEnabled = false;
					else if (parm.compareToIgnoreCase("TABLE_COLUMNS") == 0)
						usePersistedTableColumns = false;
					else if ((parm.compareToIgnoreCase("LEGEND") == 0)
							|| (parm.compareToIgnoreCase("LEGEND_FOR_COLOR_BY") == 0))
						usePersistedLegendLabelText = false;
					else {
						// An unknown name shows an error and parsing continues with the next name.
						_showMessage(_format("ParameterParsingFailure.txt",
								parm), RB.getStringResource("parameterError.txt"),
								0);
					}
				}
			}
		}
	}

	private ImageIcon _createURLImageIcon(String path, String description) {
		try {
			URL imgURL = HttpFile.toURL(path);
			if (imgURL == null) {
				return (null);
			}
			// Using the AppletHttpFileSystemView to test the ability to reach
			// this URL
			AppletHttpFileSystemView ahfsv = new AppletHttpFileSystemView(path,
					true);
			// The reachability check runs before the ImageIcon is built, so a protected image is
			// never loaded. authenticationRequired is only ever set here and is never reset.
			if (ahfsv.isAuthenticationRequired()) {
				authenticationRequired = true;
				_showMessage(_format("AccessProtectedBgLogoURL.fmt.txt", path),
						RB.getStringResource("AuthenticationURL.txt"),
						0);
				return (null);
			} else {
				ImageIcon iiObj = new ImageIcon(imgURL, description);
				return (iiObj);
			}
		} catch (MalformedURLException ex) {
			_showMessage(_format("BackgroundImageInvalidURL.fmt.txt", path), RB
					.getStringResource("IncorrectURL.txt"),
					0);
			return (null);
		} catch (IOException ex) {
			return (null);
		}
	}

	private void updateDataSetLabel(String datasetName) {
		// scheduleDataSetLabel must already exist, and the data set name fills the first
		// placeholder of the pattern.
		String labeltext = MessageFormat.format(RB.getStringResource("ScheduleDataSet.label.fmt.txt"),
				new String[] { datasetName });
		scheduleDataSetLabel.setText(labeltext);
	}

}
