/*
 * JUnit test that calls NewsItemBiz.getNewsItems with first arguments 1, 4, 3 and 2 (second
 * argument always 1), printing every returned item and a separator line after each list.
 */
package com.zhy.test;

import com.zhy.bean.CommonException;
import com.zhy.bean.NewsItem;
import com.zhy.biz.NewsItemBiz;

import java.util.List;

public class Test {

    /**
     * Nothing is asserted, so the test only fails on an unchecked exception.
     */
    @org.junit.Test
    public void test01() {
        NewsItemBiz biz = new NewsItemBiz();
        try {
            List<NewsItem> volist = biz.getNewsItems(1, 1);
            for(NewsItem vo:volist) System.out.println(vo);
            System.out.println("----------------------");
            volist = biz.getNewsItems(4, 1);
            for(NewsItem vo:volist) System.out.println(vo);
            System.out.println("----------------------");
            volist = biz.getNewsItems(3, 1);
            for(NewsItem vo:volist) System.out.println(vo);
            System.out.println("----------------------");
            volist = biz.getNewsItems(2, 1);
            for(NewsItem vo:volist) System.out.println(vo);
            System.out.println("----------------------");
        } catch (CommonException e) {
            // A CommonException skips the remaining calls, and because it is only printed, the
            // test still passes.
            e.printStackTrace();
        }
    }

}
