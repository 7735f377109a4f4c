/*
 * A fraction calculator screen that builds an infix expression from key presses and evaluates it.
 * Finished tokens go into arrInput, and the number being typed stays in strInput as text such as
 * "3", "-1.5", "2/3" or "1 2/3" (a mixed number). On "=" the tokens become a list of operator
 * strings and Fraction objects in arrExpression. Parentheses are reduced first, then
 * multiplication and division, then addition and subtraction, by collapsing
 * operand-operator-operand triples in place. Input and results are rendered as HTML into the
 * WebView on each change, and past calculations are kept in pairs for the history screen.
 */
package com.solravan.fractioncalc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends OActivity implements View.OnClickListener {
	private static final int DEFAULT_ACTION = 1;
	private static final int HISTORY_ACTION = 2;
	private static final int SETTING_ACTION = 3;
	private boolean isScroll;
	private String strInput = ""; // 当前输入的数字串
	private String strResult = ""; // 计算的当前结果
	private ArrayList<String> arrInput = new ArrayList<String>(); // 临时输入列表
	/**
	 * Operators stay Strings and operands become Fractions, so code tells them apart by runtime
	 * class; an operator always sits between two Fractions, which is what solveSimple relies on.
	 */
	private ArrayList arrExpression = new ArrayList(); // 计算的表达式，是String和Fraction的复合列表
	/**
	 * Entries alternate: even index is a copied token list, the next odd index is its Fraction
	 * result; onHistory and onActivityResult both depend on this pairing.
	 */
	private ArrayList maHistory = new ArrayList(); // 历史表达式与结果
	private WebView wvDisplay; // 显示屏
	/**
	 * clearAll does not reset this, so the last result survives; an operator key or an empty "="
	 * consumes it once and then sets it to null.
	 */
	private Fraction nResult; // 最后计算结果
	/**
	 * Count of "(" not yet closed; onRightParenthesis refuses ")" at zero, and onEqual appends
	 * this many ")" before evaluating.
	 */
	private int parenthesisCount;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: OActivity.onCreate initialises and reads AppData, which updateSettings
		// below reads.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 固定为竖屏
		setContentView(R.layout.activity_main);
		// 初始化各个控件及设置
		this.initControls();
		this.updateSettings();
	}

	@SuppressLint("NewApi")
	private ImageButton initImageButton(int id, int w, int h) {
		ImageButton btn;
		btn = findViewById(id);
		btn.setOnClickListener(this);
		btn.getLayoutParams().height = h;
		btn.getLayoutParams().width = w;
		return btn;
	}

	/**
	 * 初始化各个键controls，改变尺寸，绑定事件等。
	 */
	private void initControls() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		BitmapFactory.Options op = new BitmapFactory.Options();
		// Only the image bounds are read, without decoding pixels, so outWidth and outHeight give
		// the key art's size for scaling.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.k9_4, op);

		// 横向单元按键的宽度，为显示屏宽度的四分之一
		double ow = dm.widthPixels / 4d;
		// Scales the art so four keys fill the screen width while keeping its aspect ratio; for
		// example, a 1080 px wide screen and a 200x150 image give ow=270, s=1.35, w=270, h=202.
		double s = ow / op.outWidth; // 缩放比例
		int w = (int) (op.outWidth * s);
		int h = (int) (op.outHeight * s);
		initImageButton(R.id.btnLeft, w, h);
		initImageButton(R.id.btnRight, w, h);
		initImageButton(R.id.btnSetting, w, h);
		initImageButton(R.id.btnTape, w, h);
		initImageButton(R.id.btnAdd, w, h);
		initImageButton(R.id.btnMinus, w, h);
		initImageButton(R.id.btnTimes, w, h);
		initImageButton(R.id.btnDivide, w, h);
		initImageButton(R.id.btn7, w, h);
		initImageButton(R.id.btn8, w, h);
		initImageButton(R.id.btn9, w, h);
		initImageButton(R.id.btnBack, w, h);
		initImageButton(R.id.btn4, w, h);
		initImageButton(R.id.btn5, w, h);
		initImageButton(R.id.btn6, w, h);
		initImageButton(R.id.btnC, w, h);
		initImageButton(R.id.btn1, w, h);
		initImageButton(R.id.btn2, w, h);
		initImageButton(R.id.btn3, w, h);
		// The equals key spans two rows, so it gets twice the row height.
		initImageButton(R.id.btnEqual, w, h * 2);
		initImageButton(R.id.btn0, w, h);
		initImageButton(R.id.btnDot, w, h);
		initImageButton(R.id.btnFraction, w, h);

		wvDisplay = findViewById(R.id.webView);
	}

	/**
	 * 更新设置标记
	 */
	@SuppressLint("DefaultLocale")
	private void updateSettings() {
		TextView txtSetting = findViewById(R.id.txtSetting);
		// With numDigit 10 and fractResolution 16 the label reads "d:10 f:16"; the f part is
		// dropped when no default denominator is set.
		String strText = String.format("d:%d", AppData.numDigit);
		if (AppData.fractResolution > 0) {
			strText += String.format(" f:%d", AppData.fractResolution);
		}
		txtSetting.setText(strText);
	}

	private void updateDisplay() {
		StringBuilder strHtml = new StringBuilder();
		int numFontSize = AppData.getFontSize();
		// With no tokens and an empty buffer the body is left empty, which blanks the display.
		if (arrInput.size() > 0 || strInput.length() > 0) {
			strHtml.append("<table id='exp' cellpadding='0' cellspacing='0' style='border-collapse:collapse'><tr><td>&nbsp;</td><td>");
			strHtml.append(formatInput(arrInput, strInput));
			strHtml.append("</td>");

			// 输入表达式和结果
			if (strResult.length() > 0) {
				strHtml.append(String
						.format("</tr><td style='font-size:%dpx'>=</td><td>%s</td><tr>",
								numFontSize, strResult));
			}
			strHtml.append("</tr></table>");
		}
		String strSource = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head>"
				+ "<body style='margin:4px;background-color:transparent;font-family:Arial;-webkit-user-select:none'>"
				+ strHtml.toString() + "</body></html>";
		// The whole page is reloaded on every change rather than patched.
		wvDisplay.loadData(strSource, "text/html; charset=utf-8", "UTF-8");
	}

	/**
	 * 清除所有数据，回到初始状态
	 */
	private void clearAll() {
		parenthesisCount = 0;
		arrInput.clear();
		strInput = "";
		arrExpression.clear();
		strResult = "";
	}

	/**
	 * 判定现在是否可输入数字
	 */
	private boolean isNumberOk() {
		// A number may not directly follow ")", because digits and dots do not insert an implicit
		// multiplication the way "(" does.
		boolean bRet = true;
		if (strInput.length() == 0 && arrInput.size() > 0) {
			String str = arrInput.get(arrInput.size() - 1);
			if (str.equals(")")) {
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * 按键事件：数字
	 */
	private void onDigit(String strDigit) {
		if (this.isNumberOk()) {
			// A lone leading zero is replaced, so "0" then "5" gives "5" and "-0" then "5" gives
			// "-5"; "0." is not affected.
			if (strInput.equals("0")) {
				strInput = ""; // 以0开始，替换首个为0的数
			} else if (strInput.equals("-0")) {
				strInput = "-"; // 以-0开始
			}
			strInput += strDigit;
			this.isScroll = true;
			updateDisplay();
		}
	}

	/**
	 * 按键事件：退格
	 */
	private void onBackspace() {
		if (strInput.length() == 0) {
			if (arrInput.size() > 0) {
				// 输入数据为空，从表达式列表中弹出一个
				int i = arrInput.size() - 1;
				String str = arrInput.get(i);
				// 删除
				arrInput.remove(i);
				// 记录括号数
				if (str.equals("(")) {
					parenthesisCount--;
				} else if (str.equals(")")) {
					parenthesisCount++;
				}

				// After removing a token, a trailing number token is moved back into the buffer so
				// it can be edited; for ["12","+"] backspace leaves strInput "12" and an empty
				// list.
				if (arrInput.size() > 0) {
					i = arrInput.size() - 1;
					str = arrInput.get(i);
					if (this.isValidNumber(str)) {
						strInput = str;
						arrInput.remove(i);
					}
				}

				this.isScroll = true;
				updateDisplay();
			}
		} else {
			// 输入数字不为空
			strInput = strInput.substring(0, strInput.length() - 1);
			int i = strInput.indexOf(" ");
			// 如果数字空格后分数线已被删除
			if (i >= 0 && strInput.indexOf("/") < 0) {
				strInput = strInput.replace(" ", "/");
			}
			this.isScroll = true;
			updateDisplay();
		}
	}

	/**
	 * 清除按键
	 */
	private void onClear() {
		this.clearAll();
		this.updateDisplay();
	}

	/**
	 * 按键事件：小数点
	 */
	private void onDot() {
		if (this.isNumberOk()) {
			// A number holding a dot, space or slash is already decimal or fractional, so a second
			// dot is ignored.
			Pattern p = Pattern.compile("[. /]");
			Matcher m = p.matcher(strInput);
			if (m.find()) {
				return; // 已存在分数线，小数点，忽略
			} else {
				// An empty or minus-only buffer gets a zero first, so "" becomes "0." and "-"
				// becomes "-0.".
				if (strInput.length() == 0 || strInput.equals("-")) {
					strInput += "0"; // 前面补0
				}
				strInput += ".";
				this.isScroll = true;
				updateDisplay();
			}
		}
	}

	/**
	 * 按键事件：分数号
	 */
	private void onFraction() {
		// Decimals cannot become fractions; the fraction key is ignored once a dot is present.
		int i = strInput.indexOf(".");
		if (i >= 0)
			return; // 输入数据是小数，忽略

		if (endWithDigit(strInput)) {
			// 输入数以数字结尾
			i = strInput.indexOf("/");
			if (i < 0) {
				strInput += "/";
			} else {
				// On a second press the typed fraction becomes the whole part: "1/2" turns into "1
				// 2/", so typing 3 then gives "1 2/3". A number that already has a space is left
				// unchanged.
				i = strInput.indexOf(" ");
				if (i < 0) {
					strInput = strInput.replace("/", " ") + "/";
				}
			}

			this.isScroll = true;
			updateDisplay();
		} else if (strInput.length() > 0
				&& strInput.charAt(strInput.length() - 1) == '/') {
			// 输入数以分数线结尾
			if (AppData.fractResolution > 0) {
				// 设置了默认分母
				strInput += Integer.toString(AppData.fractResolution);
				this.isScroll = true;
				updateDisplay();
			}
		}
	}

	/**
	 * 判定字符串最后是否为数字
	 */
	private boolean endWithDigit(String numstr) {
		boolean bRet = false;
		if (numstr.length() > 0) {
			String str = "0123456789";
			char c = numstr.charAt(numstr.length() - 1);
			int i = str.indexOf(c);
			if (i >= 0)
				bRet = true;
		}
		return bRet;
	}

	/**
	 * 判定最后是否为有效数字，用于判定可否运算
	 */
	private boolean isValidNumber(String numstr) {
		// Unlike endWithDigit this also accepts a trailing dot, so "3." counts as a complete
		// operand while "1/", "1 2/" and "-" do not.
		boolean bRet = false;
		if (numstr.length() > 0) {
			String str = "0123456789.";
			char c = numstr.charAt(numstr.length() - 1);
			int i = str.indexOf(c);
			if (i >= 0)
				bRet = true;
		}
		return bRet;
	}

	/**
	 * 按键事件：运算符
	 */
	private boolean onOpType(String strOp) {
		boolean bRet = false;
		String str;
		int i;
		// The left operand comes from one of three places: the last token (a number or ")"), the
		// previous result when nothing is entered, or the buffer. If none qualifies the operator
		// is dropped and false is returned.
		if (strInput.length() == 0) {
			// 输入数为空
			if (arrInput.size() > 0) {
				// 从输入列表取最后一个数
				i = arrInput.size() - 1;
				str = arrInput.get(i);
				if (str.equals(")") || this.isValidNumber(str)) {
					bRet = true;
				}
			} else {
				// 从结果取数
				if (nResult != null && !nResult.isUndefined()) {
					// Continues from the last "=" result; nResult is nulled so it is used only
					// once.
					arrInput.add(String.valueOf(nResult));
					nResult = null;
					bRet = true;
				}
			}
		} else {
			// 输入数缓冲正常，加到输入列表
			if (this.isValidNumber(strInput)) {
				arrInput.add(strInput);
				strInput = "";
				bRet = true;
			}
		}

		if (bRet) {
			arrInput.add(strOp);
			this.isScroll = true;
			this.updateDisplay();
		}
		return bRet;
	}

	private void onAdd() {
		this.onOpType("+");
	}

	private void onMinus() {
		// 允许输入负数
		boolean b = this.onOpType("-");
		// When no operand exists the minus key starts a negative number instead; a buffer already
		// holding "-" fails both checks, so "--" cannot occur.
		if (!b && strInput.length() == 0) {
			strInput = "-";
			this.updateDisplay();
		}
	}

	private void onTimes() {
		this.onOpType("*");
	}

	private void onDivide() {
		this.onOpType(":"); // 避免与分数线/混淆
	}

	/**
	 * 按键事件：左括号。
	 */
	private void onLeftParenthesis() {
		String str;
		int i;
		boolean bOk = true;
		if (strInput.length() > 0) {
			if (this.isValidNumber(strInput)) {
				// 有输入数，就加入输入列表，补* 号为相乘，隐藏了相乘号
				arrInput.add(strInput);
				strInput = "";
				// A number directly before "(" means multiplication, so "2(" becomes the tokens
				// "2", "*", "(".
				arrInput.add("*");
			} else {
				bOk = false;
			}
		} else {
			// 输入数为空
			if (arrInput.size() > 0) {
				i = arrInput.size() - 1;
				str = arrInput.get(i);
				if (str.equals(")") || this.isValidNumber(str)) {
					arrInput.add("*"); // (？）(10）时，补*，否则(?)(10)可计算出结果
				}
			}
		}

		if (bOk) {
			arrInput.add("(");
			this.isScroll = true;
			this.updateDisplay();
			parenthesisCount++;
		}
	}

	private void onRightParenthesis() {
		// ")" goes through onOpType, so it also needs a number or ")" before it, and the count
		// drops only if it was accepted.
		if (parenthesisCount > 0) {
			// 存在左括号，加入输入列表，否则可能出现())之故
			if (this.onOpType(")")) {
				parenthesisCount--;
			}
		}
	}

	private void onEqual() {
		int i;
		String str;
		this.arrExpression.clear();
		// A buffer ending in "/" or holding only "-" is incomplete and is discarded rather than
		// evaluated.
		if (this.isValidNumber(strInput)) {
			// 取输入缓冲区数字到输入列表
			arrInput.add(strInput);
			strInput = "";
		} else {
			// 去掉末尾的运算符和左括号，保留最后一个有效数字
			strInput = "";
			// Trailing operators and "(" are stripped, adjusting the count for each "("; ")" is
			// not in the pattern, so it stays. For example ["3","+","("] becomes ["3"].
			while (arrInput.size() > 0) {
				str = arrInput.get(arrInput.size() - 1);
				if (str.length() == 1) {
					// 一个字符
					Pattern p = Pattern.compile("[\\+\\-\\*:\\(]");
					Matcher m = p.matcher(str);
					if (m.find()) {
						i = arrInput.size() - 1;
						arrInput.remove(i);

						// 如果有左括号，应减少相应计数
						if (str.equals("(")) {
							parenthesisCount--;
						}
						continue;
					}
				}
				break;
			}
			this.updateDisplay();
		}

		// An empty expression re-shows the last result as editable input, so a second "=" with
		// nothing typed puts it back for typing on.
		if (arrInput.size() == 0) {
			// Nothing to show: an undefined or absent result just resets the state.
			if (nResult == null || nResult.isUndefined()) {
				this.clearAll();
				return;
			}

			this.clearAll();
			strInput = nResult.toString();
			updateDisplay();
			// 终值为等号显示的值，如果再按等号，这个值就不再有效
			nResult = null;
			return;
		}

		// 将清单的项目加到表达式列表
		for (i = 0; i < parenthesisCount; i++) {
			// 补括号
			arrInput.add(")");
		}

		// At this point arrInput and arrExpression have the same length, so a token index is also
		// its position in arrExpression.
		ArrayList<Integer> arrOpen = new ArrayList<>(); // 存放左括号的下标列表，简单法则
		Pattern p = Pattern.compile("[\\+\\-\\*:\\(\\)]");
		for (i = 0; i < arrInput.size(); i++) {
			str = arrInput.get(i);
			// 简单的判定方法，一个字符即运算符
			if (str.length() == 1) {
				Matcher m = p.matcher(str);
				if (m.find()) {
					// 是运算符，加到表达式列表
					arrExpression.add(str);
					if (str.equals("(")) {
						arrOpen.add(i);
					}
					continue;
				}
			}
			// 是分数，转加分数到表达式
			arrExpression.add(Fraction.FractionFromString(str));
		}

		int start;
		Fraction num;
		i = 0;
		while (arrOpen.size() > 0) {
			// 存在左括号，是否有右括号配
			start = arrOpen.get(arrOpen.size() - 1) + 1;
			for (i = start; i < arrExpression.size(); i++) {
				Object obj = arrExpression.get(i);
				if (obj.getClass().equals(String.class)) {
					str = (String) obj;
					if (str.equals(")"))
						break;
				}
			}

			// 存在对应的右括号
			if (i < arrExpression.size()) {
				// Trace for 2*(3+4): [2,*,(,3,+,4,)] with start 3 and ")" at 6; solveSimple leaves
				// [2,*,(,7,)], and collapse3To1(2,7) replaces "(",7,")" to give [2,*,7].
				solveSimple(start, i);
				// 取方程的解，放第一个操作数至新位置，删除其它项目
				num = (Fraction) arrExpression.get(start);
				// 括号前的起始位置
				collapse3To1(start - 1, num);
			}
			arrOpen.remove(arrOpen.size() - 1);
		}

		// A single operand such as "5" needs no evaluation; otherwise the rest is solved, e.g.
		// [2,*,7] collapses to [14].
		if (arrExpression.size() > 1) {
			solveSimple(0, arrExpression.size());
		}

		nResult = (Fraction) arrExpression.get(0);
		strResult = this.formatResult(nResult);
		updateDisplay();

		// 加入历史表达式以及结果
		ArrayList<String> arrCopy = new ArrayList<>();
		for (i = 0; i < arrInput.size(); i++) {
			arrCopy.add(arrInput.get(i));
		}
		maHistory.add(arrCopy);
		maHistory.add(nResult);

		// The display is not redrawn here, so the expression and result stay visible until the
		// next key redraws with the new, empty state.
		this.clearAll();
	}

	/**
	 * 将分数格式为html
	 */
	private String formatHtml(String str) {
		StringBuilder strHtml = new StringBuilder();
		Pattern p = Pattern.compile("[ /]");
		Matcher m = p.matcher(str);

		if (!m.find()) {
			strHtml.append(str); // 没有空格或分母线（空格，用作带分数），直接返回
		} else {
			int numFontSize = AppData.getFontSize();
			int numFractionFontSize = AppData.getFractionFontSize();
			// 首字符为负号
			int i = 0;
			if (str.charAt(0) == '-') {
				strHtml.append("-");
				i++; // 带过负号
			}

			// Java's split drops trailing empty strings, so "-1/" yields ["1"] and the denominator
			// cell keeps its non-breaking space.
			String[] strs = str.substring(i).split("[ /]"); // 分割
			int j = 0;
			i = str.indexOf(" ");
			// A space marks a mixed number: for "1 2/3" the parts are ["1","2","3"], with "1" as
			// the whole part and 2 over 3 as the fraction.
			if (i >= 0) {
				strHtml.append(strs[0]);
				j++;
			}

			// The sign and any whole part go into one cell spanning both rows, so they sit level
			// with the fraction bar.
			if (strHtml.length() > 0) {
				String strTD = String.format(
						"<td rowspan='2' style='font-size:%dpx'>",
						numFontSize);
				strHtml.insert(0, strTD);
				strHtml.append("</td>");
			}

			String strNum = strs[j];
			String strDnum = "&nbsp;"; // nbsp为非断字符，用于填充没有分母的字符
			j++;
			if (strNum.length() == 0) {
				strNum = "&nbsp;";
			}
			if (j < strs.length) {
				strDnum = strs[j];
			}
			if (strDnum.length() == 0) {
				strDnum = "&nbsp;";
			}
			strHtml.insert(
					0,
					"<table cellpadding='0' cellspacing='0' style='border-collapse:collapse'><tr>");
			strHtml.append(String
					.format("<td style='border-bottom:solid 2px;font-size:%dpx;text-align:center'>",
							numFractionFontSize));
			strHtml.append(strNum);
			strHtml.append(String
					.format("</td></tr><tr><td style='font-size:%dpx;text-align:center'>",
							numFractionFontSize));
			strHtml.append(strDnum);
			strHtml.append("</td></tr></table>");
		}
		return strHtml.toString();
	}

	/**
	 * 将输入表达式列表以及输入缓冲区数字格式化为HTML，缓冲区数字放最后
	 */
	private String _formatInput(ArrayList<String> arrInput, String strInput) {
		StringBuilder strHtml = new StringBuilder();
		String str;

		int numFontSize = AppData.getFontSize();
		if (arrInput.size() > 0) {
			for (int i = 0; i < arrInput.size(); i++) {
				str = arrInput.get(i);
				Pattern p = Pattern.compile("[ /]");
				Matcher m = p.matcher(str);
				// Fraction tokens get the stacked layout; the internal operator letters are shown
				// as the multiply and divide symbols.
				if (m.find()) {
					str = this.formatHtml(str);
				} else {
					if (str.equals("*")) {
						str = "&times;";
					} else if (str.equals(":")) {
						str = "&divide;";
					}
				}
				strHtml.append(String.format(
						"<td style='font-size:%dpx'>%s</td>", numFontSize, str));
			}
		}

		if (strInput.length() > 0) {
			str = this.formatHtml(strInput);
			strHtml.append(String.format("<td style='font-size:%dpx'>%s</td>",
					numFontSize, str));
		}

		return strHtml.toString();
	}

	/**
	 * 格式化表达式
	 */
	private String formatInput(ArrayList<String> arrInput, String strInput) {
		StringBuilder strHtml = new StringBuilder();

		if (arrInput.size() > 0 || strInput.length() > 0) {
			strHtml.append("<table border='0' cellpadding='0' cellspacing='0' style='border-collapse:collapse'><tr valign='middle'>");
			strHtml.append(this._formatInput(arrInput, strInput));
			strHtml.append("</tr></table>");
		}

		return strHtml.toString();
	}

	/**
	 * 返回结果的HTML格式：分数、小数及带分数
	 */
	private String _formatResult(Fraction num) {
		int numFontSize = AppData.getFontSize();
		int numFractionFontSize = AppData.getFractionFontSize();

		StringBuilder strHtml = new StringBuilder();
		String str = num.toHTML(numFontSize, numFractionFontSize,
				AppData.fractResolution, true);
		strHtml.append(String.format("<td style='font-size:%dpx'>%s</td>",
				numFontSize, str));

		// Non-integer results also get their decimal form to numDigit places. Undefined results
		// show only the toHTML form.
		if (!num.isInteger() && !num.isUndefined()) {
			// 不是整数，补小数
			strHtml.append(String.format("<td style='font-size:%dpx'>,</td>",
					numFontSize));
			strHtml.append(String.format("<td style='font-size:%dpx'>%s</td>",
					numFontSize, num.toDecimalString(AppData.numDigit)));

			// 非0，补带分数
			if (num.getInteger().signum() != 0) {
				strHtml.append(String.format(
						"<td style='font-size:%dpx'>,</td>", numFontSize));
				strHtml.append(String
						.format("<td>%s</td>", num.toHTML(numFontSize,
								numFractionFontSize, AppData.fractResolution,
								false)));
			}
		}

		return strHtml.toString();
	}

	/**
	 * 格式化结果，此时已无输入缓冲区数字
	 */
	private String formatResult(Fraction num) {
		StringBuilder strHtml = new StringBuilder();
		strHtml.append("<table border='0' cellpadding='0' cellspacing='0' style='border-collapse:collapse'><tr valign='middle'>");
		strHtml.append(this._formatResult(num));
		strHtml.append("</tr></table>");
		return strHtml.toString();
	}

	/**
	 * 求解方程，计算加、减、乘、除
	 */
	private void solveSimple(int start, int end) {
		// 先乘除后加减
		Fraction num1, num2, num3;
		int i;
		String str;

		// 乘除法
		i = start;
		// First pass handles "*" and ":" left to right. Each operator index holds a String with
		// Fractions at i-1 and i+1, so 8:2:2 gives (8:2):2 = 2.
		while (i < end) {
			Object obj = arrExpression.get(i);
			if (obj.getClass().equals(String.class)) {
				str = (String) obj;
				// 运算符存放位置前有操作数，后有操作数
				if (str.equals("*") || str.equals(":")) {
					num1 = (Fraction) arrExpression.get(i - 1);
					num2 = (Fraction) arrExpression.get(i + 1);
					if (str.equals("*")) {
						num3 = Fraction.multiply(num1, num2);
					} else {
						num3 = Fraction.divide(num1, num2);
					}

					// The triple shrinks to one item, so the range end moves back by 2 and i steps
					// back onto the new value before moving on to the next operator.
					collapse3To1(i - 1, num3);
					end = end - 2;
					i--;
					continue;
				}
			}
			i++;
		}

		// 加减法
		i = start;
		// Second pass, over the shortened range, applies "+" and "-" in the same left-to-right
		// way, which gives them lower precedence.
		while (i < end) {
			Object obj = arrExpression.get(i);
			if (obj.getClass().equals(String.class)) {
				str = (String) obj;
				if (str.equals("+") || str.equals("-")) {
					num1 = (Fraction) arrExpression.get(i - 1);
					num2 = (Fraction) arrExpression.get(i + 1);
					if (str.equals("+")) {
						num3 = Fraction.add(num1, num2);
					} else {
						num3 = Fraction.subtract(num1, num2);
					}

					this.collapse3To1(i - 1, num3);
					end = end - 2;
					i--;
					continue;
				}
			}
			i++;
		}
	}

	/**
	 * 合并左右操作数及其运算符为一个
	 * 
	 * @param index
	 *            第一个操作数的下标值
	 * @param num
	 *            存放到第一个位置的操作数
	 */
	private void collapse3To1(int index, Fraction num) {
		// When the list has at most three items the whole list is replaced, which covers the final
		// collapse; otherwise just the three items starting at index are removed and num is
		// inserted in their place.
		if (arrExpression.size() <= 3) {
			arrExpression.clear();
			arrExpression.add(num);
		} else {
			int n = index + 3;
			arrExpression.subList(index, n).clear();
			arrExpression.add(index, num);
		}
	}

	/**
	 * 设置
	 */
	private void onSetting() {
		Intent i = new Intent(this, SettingActivity.class);
		// Passes this activity's class name as "caller".
		String strName = this.getIntent().getComponent().getClassName();
		i.putExtra("caller", strName);
		startActivityForResult(i, SETTING_ACTION);
	}

	/**
	 * 历史
	 */
	private void onHistory() {
		Intent i = new Intent(this, HistoryActivity.class);
		String strName = this.getIntent().getComponent().getClassName();
		i.putExtra("caller", strName);

		// 将表达式和结果生成HTML，传给HistoryActivity显示
		StringBuilder strHtml = new StringBuilder();
		if (maHistory.size() > 0) {
			int numFontSize = AppData.getFontSize();
			strHtml.append("<table border='0' cellpadding='0' cellspacing='0' style='border-collapse:collapse;width:100%'>");
			for (int index = 0; index < maHistory.size(); index++) {
				strHtml.append(String
						.format("<tr valign='middle' style='border-bottom:solid 1px' onclick='fc.s(%d)'>",
								index));
				// 表达式
				ArrayList<String> arrString = (ArrayList<String>) maHistory.get(index);
				strHtml.append("<td>&nbsp;</td><td>");
				strHtml.append(this.formatInput(arrString, ""));
				strHtml.append("</td>");

				// 结果
				index++;
				strHtml.append(String
						.format("</tr><tr valign='middle' style='border-bottom:solid 1px' onclick='fc.s(%d)'>",
								index));
				Fraction num = (Fraction) maHistory.get(index);
				strHtml.append(String.format("<td style='font-size:%dpx'>=</td><td>",numFontSize));
				strHtml.append(this.formatResult(num));
				strHtml.append("</td></tr>");
			}
			strHtml.append("</table>");
		}

		i.putExtra("history", strHtml.toString());
		startActivityForResult(i, HISTORY_ACTION);
	}

	@Override
	public void onClick(View v) {
		// 点击按键
		switch (v.getId()) {
		case R.id.btnLeft:
			this.onLeftParenthesis();
			break;
		case R.id.btnRight:
			this.onRightParenthesis();
			break;
		case R.id.btnSetting:
			this.onSetting();
			break;
		case R.id.btnTape:
			// 历史记录
			this.onHistory();
			break;
		case R.id.btnAdd:
			this.onAdd();
			break;
		case R.id.btnMinus:
			this.onMinus();
			break;
		case R.id.btnTimes:
			this.onTimes();
			break;
		case R.id.btnDivide:
			this.onDivide();
			break;
		case R.id.btn7:
			this.onDigit("7");
			break;
		case R.id.btn8:
			this.onDigit("8");
			break;
		case R.id.btn9:
			this.onDigit("9");
			break;
		case R.id.btnBack:
			this.onBackspace();
			break;
		case R.id.btn4:
			this.onDigit("4");
			break;
		case R.id.btn5:
			this.onDigit("5");
			break;
		case R.id.btn6:
			this.onDigit("6");
			break;
		case R.id.btnC:
			this.onClear();
			break;
		case R.id.btn1:
			this.onDigit("1");
			break;
		case R.id.btn2:
			this.onDigit("2");
			break;
		case R.id.btn3:
			this.onDigit("3");
			break;
		case R.id.btnEqual:
			this.onEqual();
			break;
		case R.id.btn0:
			this.onDigit("0");
			break;
		case R.id.btnDot:
			this.onDot();
			break;
		case R.id.btnFraction:
			this.onFraction();
			break;
		}
	}

	// 从HistoryActivity或SettingActivity返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode：请求码
		// resultCode：设置为RESULT_OK，data为返回的intent
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SETTING_ACTION:
				this.updateSettings();
				break;
			case HISTORY_ACTION:
				// "clearall" empties the history and leaves the current input untouched.
				if (data.getBooleanExtra("clearall", false)) {
					maHistory.clear();
					break;
				}

				// 选取某个记录，重新显示为当前编辑值
				this.clearAll();
				int index = data.getIntExtra("select", -1);
				if (index >= 0) {
					// 选为表达式，将传回的文本做为输入文本和数字
					if (index % 2 == 0) {
						ArrayList<String> arrString = (ArrayList<String>) maHistory
								.get(index);
						int i;
						// Every stored token list is non-empty because onEqual returns early on
						// empty input; the last token goes back into the buffer if it is a number,
						// so editing can continue, otherwise it is kept as a token.
						for (i = 0; i < arrString.size() - 1; i++)
							arrInput.add(arrString.get(i));

						String str = arrString.get(i);
						if (this.isValidNumber(str)) {
							strInput = str;
						} else {
							arrInput.add(str);
						}
					} else {
						Fraction num = (Fraction) maHistory.get(index);
						if (!num.isUndefined()) {
							strInput = num.toString();
						}
					}

					updateDisplay();
				}

				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings menu item is consumed here without further action; settings open from the
		// keypad button.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
