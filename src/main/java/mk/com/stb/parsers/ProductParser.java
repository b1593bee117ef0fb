/*
 * Builds a tree of product groups from nested GROUP, SUBGROUP and PRODUCT elements. The group
 * field tracks the innermost open group. A SUBGROUP start descends into a new child, and its end
 * climbs back to the parent, found through groupsMap by id. Only top-level groups enter the list,
 * and getList collapses groups holding exactly one subgroup before returning it.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.models.Product;
import mk.com.stb.models.ProductGroup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductParser extends BlueMasterParser {
	
	private List<ProductGroup> list;
	private ProductGroup group;
	private Product product;
	private Map<String, ProductGroup> groupsMap;
	/**
	 * Counter for group ids; starting at -1 makes the first id 0, and it is not reset between
	 * documents.
	 */
	private String currentId = "-1";
	private double screenWidth;
	
	public ProductParser(double screenWidth){
		this.screenWidth = screenWidth;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		list = new ArrayList<ProductGroup>();
		groupsMap = new HashMap<String, ProductGroup>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, String rawName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, rawName, attributes);
		
		if(qName.equalsIgnoreCase("GROUP")){
			// Top-level groups get parent -1, an id the counter never hands out.
			group = getGroupInstance("-1");
			
			return ;
		}
		if(qName.equalsIgnoreCase("SUBGROUP")){
			group = getGroupInstance(group.getId());
			
			return ;
		}
		if(qName.equalsIgnoreCase("PRODUCT")){
			product = new Product();
			product.setScreenWidth(screenWidth);
			
			return ;
		}
		
	}
	
	@Override
	public void endElement(String response, String uri, String localName, String qName) throws SAXException{
		super.endElement(response, uri, localName, qName);
		
		response = response.trim();
		
		if(localName.equalsIgnoreCase("GROUPNAME") || localName.equalsIgnoreCase("SUBGROUPNAME")){
			group.setName(response);
			// A group enters groupsMap only when its name element closes, so a SUBGROUP end can
			// find its parent only if that parent's name came first.
			groupsMap.put(group.getId(), group);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("NAME")){
			product.setName(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("DESCRIPTION")){
			product.setDescription(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("LINK")){
			product.setLink(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("SLIKA")){
			product.setSlikaUrl(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("APPLY")){
			product.setApply(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PRODUCT")){
			group.getProducts().add(product);
			
			return ;
		}
		if(localName.equalsIgnoreCase("SUBGROUP")){
			// Appends the finished subgroup to its parent and makes the parent current again; for
			// GROUP 0 holding SUBGROUP 1, group 1 joins group 0's subgroups and group points back
			// at 0.
			groupsMap.get(group.getParentId()).getSubGroups().add(group);
			group = groupsMap.get(group.getParentId());
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("GROUP")){
			list.add(group);
			
			return ;
		}
		if(localName.equalsIgnoreCase("root")){
			groupsMap.clear();
			groupsMap = null;
			
			return ;
		}
		
	}
	
	@Override
	public List<?> getList(){
		handleGroups(list);
		return list;
	}
	
	/**
	 * Walks the groups in place. A group with exactly one subgroup is replaced in its slot by that
	 * subgroup, which inherits the outer id and parentId; the outer group's name and products drop
	 * out. Groups with several subgroups are processed recursively, and those with none stay. The
	 * promoted subgroup is not examined again.
	 */
	private void handleGroups(List<ProductGroup> groups){
		for(int i=0; i<groups.size(); i++){
			ProductGroup group = groups.get(i);
			if(group.getSubGroups().size() == 1){
				String id = group.getId();
				String parentId = group.getParentId();
				group = group.getSubGroups().get(0);
				group.setId(id);
				group.setParentId(parentId);
				groups.set(i, group);
			}else if(group.getSubGroups().size() > 1){
				handleGroups(group.getSubGroups());
			}
		}
	}
	
	private ProductGroup getGroupInstance(String parentId){
		ProductGroup group = new ProductGroup();
		group.setId(getNextId());
		group.setProducts(new ArrayList<Product>());
		group.setSubGroups(new ArrayList<ProductGroup>());
		group.setParentId(parentId);
		
		return group;
	}
	
	private String getNextId(){
		currentId = (Integer.valueOf(currentId) + 1) + "";
		return currentId;
	}

}
