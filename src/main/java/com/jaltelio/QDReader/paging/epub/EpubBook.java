/*
 * Reads an EPUB archive. load() takes the package file path from META-INF/container.xml, then
 * reads that file for title, author, the cover meta, the manifest (id to href and media type) and
 * the spine (hrefs in reading order). It then parses the file under manifest id "ncx" into the
 * NavPoint list it returns. basePath and the manifest are filled only by load(), so getImage,
 * openEntry and readEntryText should run after it. Parse failures print a stack trace and end as
 * false or null.
 */
package com.jaltelio.QDReader.paging.epub;

import com.jaltelio.QDReader.util.TextCleaner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/// <summary>
/// 描述一本Epub书籍的类
/// </summary>
public final class EpubBook{
	/**
	 * Manifest item id mapped to its ManifestItem; with duplicate ids the later item replaces the
	 * earlier.
	 */
	private HashMap manifest = new HashMap();
	/**
	 * Directory of the package file with a trailing slash, put before every href in openEntry; it
	 * stays empty before load() and when the package file sits at the archive root.
	 */
	private String basePath = "";
	private String opfPath;
	public String title;
	public String author;
	public String coverId;
	private String ncxPath;
	private ZipFile zipFile;
	/**
	 * Spine hrefs in reading order as written in the package file, without basePath.
	 */
	public ArrayList spine = new ArrayList();
	public EpubBook(String fileName){
		try {
			this.zipFile = new ZipFile(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A non-null id must name a manifest item whose media type is JPEG, PNG, GIF, TIFF or BMP,
	 * compared ignoring case. A null id tries the manifest ids "cover" then "cover-image" under
	 * the same rule. Every other case returns null.
	 */
	public final InputStream getImage(String id){
		if(id !=null){
			if(manifest.containsKey(id)){
				ManifestItem n = (ManifestItem)manifest.get(id);
				if(n.mediaType.equalsIgnoreCase("image/jpeg")){
					return openImage(id);
				}
				else if(n.mediaType.equalsIgnoreCase("image/png")){
					return openImage(id);
				}
				else if(n.mediaType.equalsIgnoreCase("image/gif")){
					return openImage(id);
				}
				else if(n.mediaType.equalsIgnoreCase("image/tiff")){
					return openImage(id);
				}
				else if(n.mediaType.equalsIgnoreCase("image/bmp")){
					return openImage(id);
				}
			}
		}
		else{
			if(manifest.containsKey("cover")){
				ManifestItem n = (ManifestItem)manifest.get("cover");
				if(n.mediaType.equalsIgnoreCase("image/jpeg")){
					return openImage("cover");
				}
				else if(n.mediaType.equalsIgnoreCase("image/png")){
					return openImage("cover");
				}
				else if(n.mediaType.equalsIgnoreCase("image/gif")){
					return openImage("cover");
				}
				else if(n.mediaType.equalsIgnoreCase("image/tiff")){
					return openImage("cover");
				}
				else if(n.mediaType.equalsIgnoreCase("image/bmp")){
					return openImage("cover");
				}
			}
			if(manifest.containsKey("cover-image")){
				ManifestItem n = (ManifestItem)manifest.get("cover-image");
				if(n.mediaType.equalsIgnoreCase("image/jpeg")){
					return openImage("cover-image");
				}
				else if(n.mediaType.equalsIgnoreCase("image/png")){
					return openImage("cover-image");
				}
				else if(n.mediaType.equalsIgnoreCase("image/gif")){
					return openImage("cover-image");
				}
				else if(n.mediaType.equalsIgnoreCase("image/tiff")){
					return openImage("cover-image");
				}
				else if(n.mediaType.equalsIgnoreCase("image/bmp")){
					return openImage("cover-image");
				}
			}
		}
		return null;
	}
	private InputStream openImage(String id){
		if (!manifest.containsKey(id))
			return null;
		return openEntry(((ManifestItem)manifest.get(id)).href);
	}
	/**
	 * Resolves src against basePath after dropping one leading "../": with basePath "OEBPS/",
	 * "../Text/c1.xhtml" becomes "OEBPS/Text/c1.xhtml". Only one prefix is removed, so "../../x"
	 * keeps "../x".
	 */
	public final InputStream openEntry(String src){
		// 去掉开头的“../”
		if(src.startsWith("../"))
			src = src.substring(3);
		ZipEntry zipEntry = this.zipFile.getEntry(basePath + src);
		InputStream in = null;
		try {
			in = this.zipFile.getInputStream(zipEntry);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	public final String readEntryText(String name){
		String result = null;
		try {
			InputStream in = openEntry(name);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte data[] = new byte[8192];
			int count;
			while ((count = in.read(data)) > 0) {
				baos.write(data, 0, count);
			}
			baos.flush();
			// Decodes with the platform default charset, not any encoding the entry declares.
			result = new String(baos.toByteArray());
			in.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed read leaves result null, and that null is still passed to TextCleaner.clean.
		return TextCleaner.clean(result);
	}
	/**
	 * Returns the table-of-contents entries, or null when container.xml or the package file fails
	 * to parse, when no manifest item has id "ncx", or when that file fails to parse.
	 */
	public final ArrayList load(){
		ZipEntry stylesEntry = this.zipFile.getEntry("META-INF/container.xml");
		if(!readContainer(stylesEntry))
			return null;
		ZipEntry contEntry = this.zipFile.getEntry(this.opfPath);
		if(!readOpf(contEntry))
			return null;
		if(this.coverId != null){
			manifest.get(this.coverId);
		}
		if(opfPath.contains("/"))
			basePath = opfPath.substring(0, opfPath.lastIndexOf("/")) + "/";
		if(ncxPath != null && ncxPath.length() > 0){
			ZipEntry ncxEntry = this.zipFile.getEntry(basePath + ncxPath);
			ArrayList dna = readNcx(ncxEntry);
			if(dna == null)
				return null;
			return dna;
		}
		return null;
	}
	// Parser factory that does not load external entities or DTDs
	private static DocumentBuilderFactory newDocumentBuilderFactory(){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		return factory;
	}
	/**
	 * Takes full-path from the first rootfile element; a missing element or attribute throws
	 * inside the try and gives false.
	 */
	private boolean readContainer(ZipEntry zipEntry){
		try {
            InputStream in  = this.zipFile.getInputStream(zipEntry);
            Document doc = newDocumentBuilderFactory().newDocumentBuilder().parse(in);
            Element root = doc.getDocumentElement();
            Node el = root.getElementsByTagName("rootfile").item(0);
            this.opfPath = el.getAttributes().getNamedItem("full-path").getNodeValue();
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * A missing title or creator, or a spine idref absent from the manifest, throws inside the try
	 * and returns false, with the fields filled so far kept.
	 */
	private boolean readOpf(ZipEntry zipEntry){
		try {
            InputStream in  = this.zipFile.getInputStream(zipEntry);
            Document doc = newDocumentBuilderFactory().newDocumentBuilder().parse(in);
            Element root = doc.getDocumentElement();
            NodeList nl = root.getChildNodes();
            Element metadata = null, manifest = null, spine = null; 
            // Only direct children of the root are searched, matched by name ignoring case; a
            // repeated section keeps the last one.
            for(int i = 0; i < nl.getLength(); i++){
            	Node n = nl.item(i);
            	metadata = (n.getNodeName().equalsIgnoreCase("metadata") ? (Element)n : metadata);
            	manifest = (n.getNodeName().equalsIgnoreCase("manifest") ? (Element)n : manifest);
            	spine = (n.getNodeName().equalsIgnoreCase("spine") ? (Element)n : spine);
            }
            if(metadata != null){
                // The default factory is not namespace aware, so the tag name "dc:title" matches
                // the element only when it is written with that exact prefix.
                Node t = metadata.getElementsByTagName("dc:title").item(0);
                this.title = t.getFirstChild().getNodeValue();
                t = metadata.getElementsByTagName("dc:creator").item(0);
                this.author = t.getFirstChild().getNodeValue();
                NodeList ml = metadata.getElementsByTagName("meta");
                // The first meta named "cover" supplies coverId; later ones are ignored.
                for(int i = 0; i < ml.getLength(); i++){
                	Element e = (Element)ml.item(i);
                	if(e.hasAttribute("name") && e.getAttribute("name").equals("cover")){
                		this.coverId = e.getAttribute("content");
                		break;
                	}
                }
            }
            if(manifest != null){
                NodeList cn = manifest.getElementsByTagName("item");
                for(int i = 0; i < cn.getLength(); i++){
                	Element e = (Element)cn.item(i);
                	ManifestItem m = new ManifestItem();
                	m.id = e.getAttribute("id");
                	m.href = e.getAttribute("href");
                	m.mediaType = e.getAttribute("media-type");
                	this.manifest.put(m.id, m);
                }
            }
            if(spine != null){
                NodeList cn = spine.getElementsByTagName("itemref");
                for(int i = 0; i < cn.getLength(); i++){
                	String id = ((Element)cn.item(i)).getAttribute("idref");
                	this.spine.add(((ManifestItem)this.manifest.get(id)).href);
                }
            }
            // The NCX is found only by the manifest id "ncx", not by its media type.
            if(this.manifest.containsKey("ncx"))
            	this.ncxPath = ((ManifestItem)this.manifest.get("ncx")).href;
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Yields one NavPoint per navPoint element anywhere in the document, in document order, so
	 * nested points follow their parents in a flat list. One navPoint lacking text or content
	 * makes the whole result null.
	 */
	private ArrayList readNcx(ZipEntry zipEntry){
		try {
            InputStream in  = this.zipFile.getInputStream(zipEntry);
            Document doc = newDocumentBuilderFactory().newDocumentBuilder().parse(in);
            Element root = doc.getDocumentElement();
            NodeList cn = root.getElementsByTagName("navPoint");
            ArrayList dna = new ArrayList();
            for (int i = 0; i < cn.getLength(); i++) {
                Element cel = (Element) cn.item(i);
                NavPoint n = new NavPoint();
                n.id = cel.getAttribute("id");
                n.playOrder = cel.getAttribute("playOrder");
                // The first text descendant is used, which for a parent point is its own label
                // when the label comes before its children.
                n.text = cel.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
                cel = (Element) (cel.getElementsByTagName("content").item(0));
                n.src = cel.getAttribute("src");
                // Drops the fragment: "c1.xhtml#s2" becomes "c1.xhtml".
                if (n.src.indexOf("#") >= 0) {
	                n.src = n.src.substring(0, n.src.indexOf("#"));
                }
                dna.add(n);
            }
            return dna;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}

	}
}
