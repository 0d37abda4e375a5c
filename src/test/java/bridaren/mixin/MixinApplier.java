package bridaren.mixin;

import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.util.*;
import java.util.regex.*;

import org.objectweb.asm.*;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;

import static org.objectweb.asm.Opcodes.*;

/**
 * Test helper that merges a class mixin (and its @Accessor/@Invoker interfaces) into a subclass of its
 * target, so handlers run with {@code this} a real target instance, as after Mixin's merge. The merged
 * class keeps the mixin's name in a fresh child class loader; @Shadow members are dropped so references
 * resolve to the target's inherited ones, which must be protected or public. Injections are not applied:
 * tests call handlers directly with {@link #call}.
 */
public final class MixinApplier {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    private static final Pattern DERIVED = Pattern.compile("^(?:.*\\$)?(?:get|is|set|invoke|call)([A-Z].*)$");

    private MixinApplier() {}

    /** Returns a class that extends {@code target} and carries the mixin's members; defined in a fresh child class loader. */
    public static Class<?> apply(Class<?> target, Class<?> mixin, Class<?>... accessors) {
        if (target.isInterface() || Modifier.isFinal(target.getModifiers()))
            throw new IllegalStateException(target.getName() + " must be a non-final class");
        ClassNode cn = read(mixin);
        String superName = Type.getInternalName(target), oldSuper = cn.superName;
        MethodNode init = cn.methods.stream().filter(m -> m.name.equals("<init>"))
                .min(Comparator.comparing(m -> !m.desc.equals("()V"))).orElse(null);
        cn.superName = superName;
        cn.signature = null;
        cn.access &= ~(ACC_ABSTRACT | ACC_INTERFACE);
        cn.fields.removeIf(f -> find(SHADOW, f.visibleAnnotations, f.invisibleAnnotations) != null
                && member(target, f.name, f.desc, true, "@Shadow field " + f.name + " " + f.desc) != null);
        cn.methods.removeIf(m -> m.name.equals("<init>") || find(SHADOW, m.visibleAnnotations, m.invisibleAnnotations) != null
                && member(target, m.name, m.desc, false, "@Shadow method " + m.name + m.desc) != null);
        for (Constructor<?> c : target.getDeclaredConstructors())
            if (!Modifier.isPrivate(c.getModifiers())) cn.methods.add(constructor(superName, oldSuper, c, init));
        for (Class<?> accessor : accessors) {
            if (!cn.interfaces.contains(Type.getInternalName(accessor))) cn.interfaces.add(Type.getInternalName(accessor));
            for (MethodNode m : read(accessor).methods) {
                AnnotationNode acc = find(ACCESSOR, m.visibleAnnotations, m.invisibleAnnotations);
                AnnotationNode ann = acc != null ? acc : find(INVOKER, m.visibleAnnotations, m.invisibleAnnotations);
                if (ann != null && (m.access & ACC_STATIC) == 0) cn.methods.add(accessorImpl(target, m, ann, acc != null));
            }
        }
        ChildLoader loader = new ChildLoader(mixin.getClassLoader(), cn.name.replace('/', '.'));
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override protected ClassLoader getClassLoader() { return loader; }
            @Override protected String getCommonSuperClass(String a, String b) {
                if (a.equals(b)) return a;
                try { // the merged class is not defined yet; it sits directly below the target
                    return super.getCommonSuperClass(a.equals(cn.name) ? superName : a, b.equals(cn.name) ? superName : b);
                } catch (Throwable t) { return "java/lang/Object"; }
            }
        };
        cn.accept(cw);
        loader.bytes = cw.toByteArray();
        try { return loader.loadClass(loader.name); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    /** Applies, then instantiates through the constructor whose parameters accept {@code ctorArgs} (nulls allowed). */
    public static Object create(Class<?> target, Class<?> mixin, Class<?>[] accessors, Object... ctorArgs) {
        Object[] args = ctorArgs == null ? new Object[] {null} : ctorArgs;
        for (Constructor<?> c : apply(target, mixin, accessors == null ? new Class<?>[0] : accessors).getDeclaredConstructors())
            if (accepts(c.getParameterTypes(), args)) return invoke(c, null, args);
        throw new IllegalArgumentException("no constructor of " + target.getName() + " accepts " + Arrays.toString(args));
    }

    /** Calls a (usually private) method by name and arguments on obj, or a static one when obj is a Class. */
    public static Object call(Object obj, String method, Object... args) {
        Object[] a = args == null ? new Object[] {null} : args;
        boolean isStatic = obj instanceof Class<?>;
        for (Class<?> c = isStatic ? (Class<?>) obj : obj.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) == isStatic
                        && accepts(m.getParameterTypes(), a)) return invoke(m, isStatic ? null : obj, a);
        throw new IllegalArgumentException("no method " + method + " taking " + Arrays.toString(a) + " on " + obj);
    }

    private static ClassNode read(Class<?> c) {
        String res = Type.getInternalName(c) + ".class";
        try (InputStream in = c.getClassLoader().getResourceAsStream(res)) {
            if (in == null) throw new IllegalStateException("class bytes not found: " + res);
            ClassNode cn = new ClassNode();
            new ClassReader(in).accept(cn, ClassReader.SKIP_FRAMES);
            return cn;
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** Loads {@code this} (unless static) and each argument of desc; returns the first free local slot. */
    private static int loadArgs(InsnList il, String desc, boolean isStatic) {
        if (!isStatic) il.add(new VarInsnNode(ALOAD, 0));
        int slot = 1;
        for (Type t : Type.getArgumentTypes(desc)) { il.add(new VarInsnNode(t.getOpcode(ILOAD), slot)); slot += t.getSize(); }
        return slot;
    }

    /** Same descriptor as a target constructor: super(args...), then the mixin's field initialisers. */
    private static MethodNode constructor(String superName, String oldSuper, Constructor<?> c, MethodNode init) {
        MethodNode mn = new MethodNode(ACC_PUBLIC, "<init>", Type.getConstructorDescriptor(c), null, null);
        int slot = loadArgs(mn.instructions, mn.desc, false);
        mn.instructions.add(new MethodInsnNode(INVOKESPECIAL, superName, "<init>", mn.desc, false));
        if (init != null) { // copy what follows the mixin constructor's super() call, with temps moved past our args
            int oldArgs = (Type.getArgumentsAndReturnSizes(init.desc) >> 2) - 1, shift = slot - 1 - oldArgs;
            AbstractInsnNode n = init.instructions.getFirst();
            while (n != null && !(n instanceof MethodInsnNode s && s.getOpcode() == INVOKESPECIAL && s.owner.equals(oldSuper)))
                n = n.getNext();
            Map<LabelNode, LabelNode> labels = new HashMap<>();
            for (AbstractInsnNode l : init.instructions) if (l instanceof LabelNode ln) labels.put(ln, new LabelNode());
            for (n = n == null ? null : n.getNext(); n != null; n = n.getNext()) {
                if (n instanceof FrameNode || n instanceof LineNumberNode || n.getOpcode() == RETURN) continue;
                AbstractInsnNode copy = n.clone(labels);
                if (copy instanceof VarInsnNode v && v.var > oldArgs) v.var += shift;
                if (copy instanceof IincInsnNode v && v.var > oldArgs) v.var += shift;
                mn.instructions.add(copy);
            }
            for (TryCatchBlockNode t : init.tryCatchBlocks)
                if (mn.instructions.contains(labels.get(t.start)))
                    mn.tryCatchBlocks.add(new TryCatchBlockNode(labels.get(t.start), labels.get(t.end), labels.get(t.handler), t.type));
        }
        mn.instructions.add(new InsnNode(RETURN));
        return mn;
    }

    /** Public implementation of one @Accessor (getter or setter) or @Invoker interface method. */
    private static MethodNode accessorImpl(Class<?> target, MethodNode m, AnnotationNode ann, boolean isAccessor) {
        String name = value(ann, m.name), what = (isAccessor ? "@Accessor field " : "@Invoker method ") + name + " of " + m.name;
        Member member = member(target, name, isAccessor ? null : m.desc.substring(0, m.desc.indexOf(')') + 1), isAccessor, what);
        boolean isStatic = Modifier.isStatic(member.getModifiers());
        String owner = Type.getInternalName(member.getDeclaringClass());
        Type[] params = Type.getArgumentTypes(m.desc);
        Type ret = Type.getReturnType(m.desc);
        MethodNode mn = new MethodNode(ACC_PUBLIC, m.name, m.desc, null, null);
        InsnList il = mn.instructions;
        loadArgs(il, m.desc, isStatic);
        if (member instanceof Field f) {
            Type type = Type.getType(f.getType());
            if (params.length == 0 && ret.getSort() != Type.VOID) {
                il.add(new FieldInsnNode(isStatic ? GETSTATIC : GETFIELD, owner, name, type.getDescriptor()));
                cast(il, type, ret, what);
            } else if (params.length == 1 && ret.getSort() == Type.VOID) {
                if (Modifier.isFinal(f.getModifiers())) throw new IllegalStateException(what + " is final in the stand-in");
                cast(il, params[0], type, what);
                il.add(new FieldInsnNode(isStatic ? PUTSTATIC : PUTFIELD, owner, name, type.getDescriptor()));
            } else throw new IllegalStateException(what + " is neither a getter nor a setter");
        } else {
            il.add(new MethodInsnNode(isStatic ? INVOKESTATIC : INVOKEVIRTUAL, owner, name, Type.getMethodDescriptor((Method) member), false));
            cast(il, Type.getReturnType((Method) member), ret, what);
        }
        il.add(new InsnNode(ret.getOpcode(IRETURN)));
        return mn;
    }

    /** Reference types are narrowed with CHECKCAST; any other type mismatch is an error. */
    private static void cast(InsnList il, Type from, Type to, String what) {
        if (from.equals(to)) return;
        if (from.getSort() < Type.ARRAY || to.getSort() < Type.ARRAY) throw new IllegalStateException(what + ": " + from + " vs " + to);
        il.add(new TypeInsnNode(CHECKCAST, to.getInternalName()));
    }

    /** The annotation's value, or the name derived from getX/isX/setX/invokeX/callX. */
    private static String value(AnnotationNode ann, String methodName) {
        for (int i = 0; ann.values != null && i < ann.values.size(); i += 2)
            if (ann.values.get(i).equals("value") && !"".equals(ann.values.get(i + 1))) return (String) ann.values.get(i + 1);
        Matcher m = DERIVED.matcher(methodName);
        if (!m.matches()) throw new IllegalStateException("cannot derive a target name from " + methodName);
        String s = m.group(1);
        return s.equals(s.toUpperCase(Locale.ROOT)) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The field or method of target or a superclass whose descriptor starts with {@code desc} (any if null).
     * Merged code reaches it from another package and loader, so it must be protected or public.
     */
    private static Member member(Class<?> target, String name, String desc, boolean field, String what) {
        for (Class<?> c = target; c != null; c = c.getSuperclass())
            for (Member m : field ? c.getDeclaredFields() : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || desc != null && !(m instanceof Field f ? Type.getDescriptor(f.getType())
                        : Type.getMethodDescriptor((Method) m)).startsWith(desc)) continue;
                if ((m.getModifiers() & (Modifier.PUBLIC | Modifier.PROTECTED)) != 0) return m;
                throw new IllegalStateException(what + " is " + (Modifier.isPrivate(m.getModifiers()) ? "private" : "package-private")
                        + " in " + c.getName() + "; make it protected in the stand-in");
            }
        throw new IllegalStateException(what + " not found in the target or its superclasses");
    }

    private static AnnotationNode find(String desc, List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        for (List<AnnotationNode> list : Arrays.asList(visible, invisible))
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++)
            if (args[i] == null ? types[i].isPrimitive() : !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
                return false;
        return true;
    }

    private static Object invoke(Executable e, Object obj, Object[] args) {
        try {
            e.setAccessible(true);
            return e instanceof Method m ? m.invoke(obj, args) : ((Constructor<?>) e).newInstance(args);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); }
    }

    /** Defines only the merged class, child-first; everything else comes from the parent. */
    private static final class ChildLoader extends ClassLoader {
        final String name;
        byte[] bytes;

        ChildLoader(ClassLoader parent, String name) { super(parent); this.name = name; }

        /** The merged class, and its nested classes (switch maps, inner classes) so they can reach it. */
        @Override protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
            if (bytes == null || !(n.equals(name) || n.startsWith(name + "$"))) return super.loadClass(n, resolve);
            synchronized (getClassLoadingLock(n)) {
                Class<?> c = findLoadedClass(n);
                if (c != null) return c;
                if (n.equals(name)) return defineClass(n, bytes, 0, bytes.length);
                try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(n);
                    byte[] nested = in.readAllBytes();
                    return defineClass(n, nested, 0, nested.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        }
    }
}
