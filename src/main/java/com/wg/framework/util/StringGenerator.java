package com.wg.framework.util;

import com.wg.framework.log.CustomLogHandler;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * StringGenerator handle the String related custom function
 * 1) getJsonObject() - convert the ArrayList of RequestParametersVo into a JSON object
 * 2) getXMLString() - convert ArrayList<RequestParametersVo> into XML String.
 * 3) convertSingleDigitToDoubleDigit() - Convert Single digit into double digit String.
 * 4) getCounts() - convert Big Numbers into String, ex:-1000 number generate 1K,
 * 5) append() - Append an element to the provided array
 * 6) decodeURLEncodedString() - decode the encoded URL String
 * 7) buildString() - Build the Variable length arguments into a String and returns it
 * 8) getMd5StringAsString() - Returns Md5 string output
 * 9) getPostFixForNumber() - generate postfix for number, like 1st, 2nd,3rd, 4th and so on and so on
 */

public class StringGenerator {

    private static final String TAG = StringGenerator.class.getSimpleName();

    /**
     * This method creates a JSON object from the parameter list
     */
    public static synchronized JSONObject getJsonObject(ArrayList<RequestParametersVo> parameters) throws Throwable {
        // Both synchronized static methods share the class lock. On duplicate keys the last value
        // wins, because put replaces the earlier mapping.
        JSONObject jsonObject = new JSONObject();
        for (RequestParametersVo vo : parameters) {
            jsonObject.put(vo.getParamKey(), vo.getParamValue());
        }
        return jsonObject;
    }

    /**
     * This method creates a XML string from the parameter list
     */
    public synchronized static String getXMLString(ArrayList<RequestParametersVo> parameters, String tagName) throws Throwable {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        String output = null;
        try {
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // root elements
            Document doc = docBuilder.newDocument();
            // tagName and every parameter key become element names. They must be valid XML names,
            // or createElement throws and the error is logged and wrapped.
            Element rootElement = doc.createElement(tagName);
            doc.appendChild(rootElement);

            for (RequestParametersVo vo : parameters) {
                // child element
                Element p = doc.createElement(vo.getParamKey());
                rootElement.appendChild(p);
                // A null parameter value fails at toString and is wrapped like any other error.
                p.appendChild(doc.createTextNode(vo.getParamValue().toString()));
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            Properties outFormat = new Properties();
            outFormat.setProperty(OutputKeys.INDENT, "yes");
            outFormat.setProperty(OutputKeys.METHOD, "xml");
            outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            outFormat.setProperty(OutputKeys.VERSION, "1.0");
            outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

            transformer.setOutputProperties(outFormat);

            // Serialization starts at the root element. With the settings above the output is
            // indented and keeps the XML declaration.
            DOMSource domSource = new DOMSource(doc.getDocumentElement());

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(os);
            transformer.transform(domSource, result);

            output = os.toString();
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return output;
    }


    /**
     * Convert Single digit into double format.
     *
     * @param i:Integer value to be converted into double digit
     * @return Converted double digit String.
     * @throws Throwable
     */
    public static String convertSingleDigitToDoubleDigit(int i) throws Throwable {
        String var = null;
        // E.g. 0 gives "00", 7 gives "07", 42 gives "42". A negative single digit also gets the
        // prefix: -5 gives "0-5".
        if (i == 0) {
            var = "00";
        } else {
            int j = i / 10;
            if (j == 0) {
                var = "0" + i;
            } else {
                var = String.valueOf(i);
            }
        }
        return var;
    }

    /**
     * Convert the Big counts in readable Format e.g 1000 = 1K and 1200 =1.2K
     *
     * @param count :Big Number to be converted
     * @return Converted count String
     * @throws Throwable
     */
    public static String getCounts(double count) throws Throwable {
        // The pattern keeps at most one decimal: 1200 gives "1.2K", 1000 gives "1K", 1500000 gives
        // "1.5M". Rounding can reach the next unit's value, e.g. 999999 gives "1000K". Below 1000
        // the value is truncated, so 999.9 gives "999".
        DecimalFormat format = new DecimalFormat(".#");
        if (count >= 1000000) {
            return format.format(count / 1000000) + "M";
        } else if (count >= 1000) {
            return format.format(count / 1000) + "K";
        }
        return "" + (int) count;
    }



    /**
     * Append an element to the provided array
     *
     * @param array   : Array to be appended
     * @param element : Element to be added in the array
     * @return a copy of the array with the appended element
     * @throws Throwable
     */
    public static <T> T[] append(T[] array, T element) throws Throwable {
        // array must be non-null. A new array one slot longer is returned and the original is left
        // unchanged.
        final int N = array.length;
        array = Arrays.copyOf(array, N + 1);
        array[N] = element;
        return array;
    }

    /**
     * decode the encoded URL EncodedString.
     *
     * @param uri : URL Encoded String to be decoded.
     * @return Decoded path of EncodedString
     * @throws Throwable
     */
    public static String decodeURLEncodedString(String uri) throws Throwable {
        String decodedURI = null;
        // Null and empty input are rejected up front. URLDecoder turns "+" into a space and throws
        // on a malformed "%" sequence.
        if (uri == null || uri.isEmpty()) {
            throw new Throwable("Uri is null or empty");
        }
        decodedURI = URLDecoder.decode(uri, "UTF-8");
        return decodedURI;
    }

    /**
     * Build the Variable length arguments into a String and returns the Build String
     *
     * @param str : Variable length Arguments to be used when creating String
     * @return the Build String
     * @throws Throwable
     */
    public static String buildString(Object... str) throws Throwable {
        StringBuilder builder = new StringBuilder();
        for (Object obj : str) {
            // Null arguments are appended as the text "null".
            builder.append(String.valueOf(obj));
        }
        return builder.toString();
    }

    /**
     * Returns Md5 string output of given string
     *
     * @param input : String to be converted in Md5
     * @return Md5 digest bytes as a String
     * @throws Throwable
     */
    public static String getMd5StringAsString(String input) throws Throwable {
        MessageDigest mdEnc = MessageDigest.getInstance("MD5");
        // The input is encoded with the platform default charset. The 16 raw digest bytes are
        // decoded as text, not as hex digits.
        mdEnc.update(input.getBytes());
        return new String(mdEnc.digest());
    }

    /**
     * Returns the PostFix of given  digit, like 1st, 2nd 3rd, 4th ...
     *
     * @param number: Number of which we need to Post Fix
     * @return String with case in lower
     * @throws Throwable
     */
    public static String getPostFixForNumber(int number) throws Throwable {
        String postFix = "th";
        // Teens keep "th": 11, 12 and 13 give "11th", "12th", "13th", and 111 gives "111th", while
        // 21 gives "21st". A negative remainder falls to the default, so -1 gives "-1th".
        int numMod10 = number % 10;

        switch (numMod10) {
            case 1:
                if (number % 100 != 11) {
                    postFix = "st";
                }
                break;
            case 2:
                if (number % 100 != 12) {
                    postFix = "nd";
                }
                break;
            case 3:
                if (number % 100 != 13) {
                    postFix = "rd";
                }
                break;
            default:
                postFix = "th";
                break;
        }
        return number + postFix;
    }

    public static ArrayList<String> stringToArrayList(String str) throws Throwable {
        // Trailing empty fields are dropped by split: "a,b," gives [a, b]. An empty string gives a
        // list holding one empty string.
        return new ArrayList<String>(Arrays.asList(str.split(",")));
    }

    /**
     * E.g. [a, b] gives "a,b"; an empty list gives "". Commas inside elements are not escaped, so
     * splitting the result back may yield more elements.
     */
    public static String arrayListToString(ArrayList<String> ls) throws Throwable {
        String str = "";
        StringBuilder builder = new StringBuilder();
        for (String s : ls) {
            builder.append(s + ",");
            str = builder.toString();
        }
        // drop the trailing separator
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


}
