/*
 * Parses an XML string with MyBatis and returns its root element.
 */
package plus.application.hbatis.orm.util;

import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.parsing.XPathParser;

public class XNodeUtil {

    private XNodeUtil() {
    }

    public static XNode getRootNode(String xml) {
        return new XPathParser(xml).evalNode("/*");
    }
}
