/*
 * Builds text descriptions of classes and methods from reflection, using JVM-style type codes.
 * describe sends a Method to memberSignature and a Class to classDescriptor. Both build on
 * methodDescriptor, which uses typeDescriptor, and classDescriptor picks its methods through
 * annotatedMethods.
 */
package util.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class MethodSignatures {

	private static final HashMap<String,String> primitiveCodes= new HashMap<>();

	static {
		primitiveCodes.put("boolean", "Z");
		primitiveCodes.put("byte",    "B");
		primitiveCodes.put("char",    "C");
		primitiveCodes.put("short",   "S");
		primitiveCodes.put("int",     "I");
		primitiveCodes.put("long",    "J");
		primitiveCodes.put("float",   "F");
		primitiveCodes.put("double",  "D");
		primitiveCodes.put("void",    "V");
	}

	public static String typeDescriptor(Class<?> clazz) {
		String code= clazz.getName();
		if(clazz.isPrimitive())
			return primitiveCodes.get(code);
		// Class.getName already gives array names in descriptor form, e.g. "[I" or
		// "[Ljava.lang.String;", so only the dots become slashes.
		if(clazz.isArray())
			return code.replace('.', '/');
		return "L" + code.replace('.', '/') + ";";
	}

	public static String methodDescriptor(Method method) {
		if(Modifier.isAbstract(method.getModifiers()))
			throw new IllegalArgumentException();
		
		StringBuilder b= new StringBuilder();
		// The format is name|(params)return|staticFlag; e.g. static int add(int,long) gives
		// "add|(IJ)I|1".
		b.append(method.getName()).append('|').append('(');
		for(Class<?> param : method.getParameterTypes())
			b.append(typeDescriptor(param));
		return b.append(')').
				append(typeDescriptor(method.getReturnType())).
				append('|').
				append(Modifier.isStatic(method.getModifiers()) ? 1 : 0).
				toString();
	}

	/**
	 * Returns only the annotated non-abstract methods when at least one exists, and otherwise all
	 * non-abstract declared methods. The first annotated match clears the unannotated ones
	 * collected so far.
	 */
	public static Method[] annotatedMethods(Class<?> clazz, Class<? extends Annotation> ann) {
		ObjectList<Method> l= new ObjectList<Method>();
		boolean clear= false;
		for(Method m : clazz.getDeclaredMethods()) {
			if(Modifier.isAbstract(m.getModifiers()))
				continue;
			if(ann!=null && m.isAnnotationPresent(ann)) {
				if(!clear) {
					clear= true;
					l.clear();
				}
				l.add(m);
			}
			else if(!clear) {
				l.add(m);
			}
		}
		return l.toArray(new Method[l.size()]);
	}

	public static String memberSignature(Method method) {
		return method.getDeclaringClass().getName().replace('.', '/') +
				',' +
				methodDescriptor(method);
	}

	public static String classDescriptor(Class<?> clazz, Class<? extends Annotation> ann) {
		Method[] methods= annotatedMethods(clazz, ann);
		StringBuilder b= new StringBuilder();
		String cname= clazz.getName();
		if(methods.length > 0) {
			b.append(cname.replace('.', '/'));
			b.append(',');
			for(Method method : methods) {
				b.append(methodDescriptor(method));
				b.append(',');
			}
			// Drops the trailing comma, giving "pkg/Cls,desc1,desc2"; a class with no qualifying
			// methods yields an empty string.
			b.deleteCharAt(b.length()-1);
		}
		return b.toString();
	}

	public static String describe(Object o, Class<? extends Annotation> ann) {
		if(o instanceof Method)
			return memberSignature((Method)o);
		else if(o instanceof Class<?>)
			return classDescriptor((Class<?>)o, ann);
		else
			throw new IllegalArgumentException();
	}
}
