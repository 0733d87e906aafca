package cn.brivarix.live.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	/**
	 * Returns null when no anchor matches; otherwise the attribute fields are null where the tag
	 * lacks them.
	 */
	public static HtmlUtils.ATag getATag(String html){
		// The inner text may not contain '<'. Example: "x<a href='/r'>Go</a>" matches with whole
		// tag "<a href='/r'>Go</a>" and content "Go". An anchor with nested markup is skipped, and
		// find moves on to a later match.
		HtmlUtils.ATagOfPart aTagOfPart=getMatcher("<a[^>]*>([^<]*)</a>", html);
		HtmlUtils.ATag aTag=null;
		if(aTagOfPart!=null){
			aTag=new HtmlUtils.ATag();
			aTag.setWholeTag(aTagOfPart.getGroup());
			aTag.setaContent(aTagOfPart.getaContent());
			// The attribute patterns only accept single-quoted values, so href="/r" yields null.
			// They search the whole matched tag, inner text included.
			aTag.setHref(getMatcherOfHrefOrTitle("href='(.*?)'", aTag.getWholeTag()));
			aTag.setTitle(getMatcherOfHrefOrTitle("title='(.*?)'", aTag.getWholeTag()));
			aTag.setTarget(getMatcherOfHrefOrTitle("target='(.*?)'", aTag.getWholeTag()));
		}
		return aTag;
	}

	/**
	 * Compiles the pattern on each call and uses only the first match. It returns null when there
	 * is none.
	 */
	private static HtmlUtils.ATagOfPart getMatcher(String regex, String source) {
		HtmlUtils.ATagOfPart aTagOfPart=null;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(source);
		if (matcher.find()) {
			aTagOfPart = new HtmlUtils.ATagOfPart(matcher.group(), matcher.group(1));
		}
		return aTagOfPart;
	}
	/**
	 * The lazy (.*?) stops at the first closing quote, so title='a' gives "a". The method returns
	 * null when the attribute is absent.
	 */
	private static String getMatcherOfHrefOrTitle(String regex, String source) {
		String hrefOrTitle=null;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(source);
		if (matcher.find()) {
			hrefOrTitle = matcher.group(1);
		}
		return hrefOrTitle;
	}

	public static class ATag{
		private String wholeTag;//整个节点
		private String href;//节点中的链接
		private String title;//title
		private String target;//target
		private String aContent;//a节点的字符串内容
		public String getHref() {
			return href;
		}
		public String getTarget() {
			return target;
		}
		public String getTitle() {
			return title;
		}
		public String getWholeTag() {
			return wholeTag;
		}
		public String getaContent() {
			return aContent;
		}
		public void setHref(String href) {
			this.href = href;
		}
		public void setTarget(String target) {
			this.target = target;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setWholeTag(String wholeTag) {
			this.wholeTag = wholeTag;
		}
		public void setaContent(String aContent) {
			this.aContent = aContent;
		}
	}

	/**
	 * Carries the full anchor match (group) and its group 1 text from getMatcher to getATag.
	 */
	public static class ATagOfPart{
		private String group;
		private String aContent;

		public ATagOfPart() {
		}

		public String getGroup() {
			return group;
		}
		public String getaContent() {
			return aContent;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public void setaContent(String aContent) {
			this.aContent = aContent;
		}
		public ATagOfPart(String group, String aContent) {
			this.group = group;
			this.aContent = aContent;
		}
	}
}
