/*
 * Fetches one page of a news type as XML, checks its result code and maps each array element to a
 * NewsItem. Network and server failures surface as CommonException; a page with no array elements
 * gives an empty list.
 */
package com.zhy.biz;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.DESUtil;
import com.jaldaria.common.share.HttpFun;
import com.jaldaria.common.share.Util;
import com.zhy.bean.CommonException;
import com.zhy.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 新闻列表：类型 1..5 对应 DataProvider.newsType 中的接口页
 */
public class NewsItemBiz {
	// 请求参数各字段之间的分隔串（同 DataProvider）
	private static final String encrytionIv = "eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8";
	private static final int PAGE_SIZE = 20;

	/**
	 * 取某类新闻的第 page 页
	 */
	public List<NewsItem> getNewsItems(int newsType, int page) throws CommonException {
		// newsType is 1-based: type 1 reads DataProvider.newsType[0]. A value below 1 or past the
		// array's end throws ArrayIndexOutOfBoundsException.
		String url = Util.getNetConfigProperties().getProperty("url") + "/"
				+ DataProvider.newsType[newsType - 1];
		// The plain parameter is the page, the separator, then the page size. For example, page 2
		// gives 2, the separator, then 20, and the whole string then goes through DESUtil.encrypt.
		Element root = HttpFun.GetHttp(url + "?p=" + DESUtil.encrypt(page + encrytionIv + PAGE_SIZE));
		if (root == null) {
			throw new CommonException("网络连接失败：" + url);
		}
		String result = text(root, "result");
		// A reply with no result element yields null here, and that is also reported as a server
		// error.
		if (!"0".equals(result)) {
			throw new CommonException("服务器错误：" + result);
		}
		List<NewsItem> items = new ArrayList<NewsItem>();
		NodeList array = root.getElementsByTagName("array");
		for (int i = 0; i < array.getLength(); i++) {
			Element ele = (Element) array.item(i);
			NewsItem item = new NewsItem();
			item.setId(text(ele, "id"));
			item.setTitle(text(ele, "title"));
			item.setContent(text(ele, "content"));
			item.setDate(text(ele, "createDateTime"));
			item.setImgLink(text(ele, "icon"));
			item.setNewsType(newsType);
			items.add(item);
		}
		return items;
	}

	private static String text(Element ele, String tag) {
		NodeList list = ele.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return null;
		}
		// getElementsByTagName searches all descendants, so the first match at any depth wins, and
		// only the value of its first child node is returned.
		Node node = list.item(0).getFirstChild();
		return node == null ? "" : node.getNodeValue();
	}
}
