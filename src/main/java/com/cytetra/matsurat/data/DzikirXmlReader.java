/*
 * Loads one XML asset from the "data/" asset folder into a list of Ayat objects, one per "item"
 * element in document order. Each object takes the first text node of the item's title, arab,
 * latin and arti children. Any exception is logged, and the list built so far is returned.
 */
package com.cytetra.matsurat.data;

import android.content.Context;
import android.util.Log;

import com.cytetra.matsurat.model.Ayat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DzikirXmlReader {

    private Context context;

    public DzikirXmlReader(Context context) {
        this.context = context;
    }

    /**
     * xmlFileName is resolved under "data/" in assets. If the file is missing or malformed, the
     * returned list is empty. If a later item fails, the items read before it are kept.
     */
    public List<Ayat> loadItems(String xmlFileName) {
        String xmlPath = "data/" + xmlFileName;
        List<Ayat> list = new ArrayList<>();
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputStream input = context.getAssets().open(xmlPath);
            Document doc;
            try {
                doc = dBuilder.parse(input);
            } finally {
                // The finally block closes the asset stream even when parse throws.
                input.close();
            }
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("item");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                Element element = (Element) nNode;

                // A missing tag gives the literal four-character text "null", not a null
                // reference. If the tag is present but empty, it has no child node, so the call
                // chain throws and reading stops at that item.
                String mTitle = element.getElementsByTagName("title").getLength() == 0 ?
                        "null" :
                        element.getElementsByTagName("title").item(0).getChildNodes().item(0).getNodeValue();

                String mArab = element.getElementsByTagName("arab").getLength() == 0 ?
                        "null" :
                        element.getElementsByTagName("arab").item(0).getChildNodes().item(0).getNodeValue();

                String mLatin = element.getElementsByTagName("latin").getLength() == 0 ?
                        "null" :
                        element.getElementsByTagName("latin").item(0).getChildNodes().item(0).getNodeValue();

                String mTerj = element.getElementsByTagName("arti").getLength() == 0 ?
                        "null" :
                        element.getElementsByTagName("arti").item(0).getChildNodes().item(0).getNodeValue();

                // The constructor takes the translation (arti) before the Latin text, so the
                // argument order differs from the read order above.
                Ayat ayat = new Ayat(mTitle, mArab, mTerj, mLatin, 0);
                list.add(ayat);
            }

        } catch (Exception e) {
            Log.d("Error: ", "" + e);
        }
        return list;
    }
}
