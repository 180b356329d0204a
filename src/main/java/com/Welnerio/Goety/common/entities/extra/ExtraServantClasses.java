/*
 * create keeps one constructor handle for each definition id. The first call builds it under a
 * class-wide lock, later calls reuse it, and a build failure is recorded so that id is never built
 * again. build finds the parent's runtime class from a throwaway instance and rejects unsuitable
 * parents through check. copyTemplate then rewrites the template's class file, and the result is
 * defined in this package.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.slf4j.Logger;

/**
 * Turns {@link ExtraServantTemplate} into a real subclass of
 * {@code parent} at runtime.<br>
 * The template's bytecode is copied with ASM, renamed, and its super class and
 * super calls are redirected to the parent's class. Parents that cannot be
 * extended are reported once and their servant is never created.
 */
final class ExtraServantClasses {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String TEMPLATE = Type.getInternalName(ExtraServantTemplate.class);
    /**
     * Owner of the super calls that copyTemplate sends to the real parent. Other references to
     * PathfinderMob stay as they are and resolve through inheritance.
     */
    private static final String TEMPLATE_SUPER = Type.getInternalName(PathfinderMob.class);

    /**
     * Filled at most once per definition id, under the class lock.
     */
    private static final Map<String, MethodHandle> CONSTRUCTORS = new ConcurrentHashMap<>();
    /**
     * Only the key matters to create. The stored message is kept but never read here.
     */
    private static final Map<String, String> FAILURES = new ConcurrentHashMap<>();

    private ExtraServantClasses() {
    }

    /**
     * @return the servant built from {@code definition}, or {@code null} if its parent
     * cannot be turned into a servant (the reason is logged once). Never throws.
     */
    @Nullable
    static Mob create(EntityType<?> type, Level level, ExtraServantDefinition definition) {
        if (FAILURES.containsKey(definition.id())) {
            /* The class is known to be broken : do not redo the work */
            return null;
        }

        MethodHandle constructor = CONSTRUCTORS.get(definition.id());

        if (constructor == null) {
            // Checking again under the lock stops two threads from both defining the same
            // generated class name, which defineClass would reject the second time.
            synchronized (ExtraServantClasses.class) {
                constructor = CONSTRUCTORS.get(definition.id());

                if (constructor == null) {
                    try {
                        constructor = build(definition, level);
                        CONSTRUCTORS.put(definition.id(), constructor);
                    } catch (Throwable throwable) {
                        // String.valueOf is needed because getMessage can be null and
                        // ConcurrentHashMap refuses null values.
                        FAILURES.put(definition.id(), String.valueOf(throwable.getMessage()));

                        /* The one line says what to change, the stack explains why */
                        LOGGER.error("Extra servant goety:{} made from {} is not available: {}",
                                definition.id(), definition.parent(), throwable.getMessage());

                        // IllegalStateException messages from check and build already state the
                        // reason, so a stack trace is logged only for other errors.
                        if (!(throwable instanceof IllegalStateException)) {
                            LOGGER.error("Extra servant goety:{} failed with", definition.id(), throwable);
                        }

                        return null;
                    }
                }
            }
        }

        // Failures here are not recorded in FAILURES, so every later call tries to create the
        // entity again.
        try {
            // invoke adapts the handle to this call site's (EntityType, Level) -> Mob type, which
            // the cast fixes.
            return (Mob) constructor.invoke(type, level);
        } catch (Throwable throwable) {
            LOGGER.error("Extra servant goety:{} could not be created", definition.id(), throwable);
            return null;
        }
    }

    private static MethodHandle build(ExtraServantDefinition definition, Level level) throws Exception {
        EntityType<?> parentType = ExtraServants.parentType(definition);

        if (parentType == null) {
            throw new IllegalStateException("there is no entity type " + definition.parent());
        }

        // The parent's class is read from a real instance, which is discarded right after.
        Entity sample = parentType.create(level);

        if (sample == null) {
            throw new IllegalStateException(definition.parent() + " cannot be created");
        }

        Class<?> parent = sample.getClass();
        sample.discard();

        check(definition, parent);

        // For id piglin_brute_servant this gives
        // com/Welnerio/Goety/common/entities/extra/ExtraServant_piglin_brute_servant. The id
        // pattern keeps the name valid, and the class must be in this package for
        // Lookup.defineClass.
        String name = Type.getInternalName(ExtraServantClasses.class).replace("ExtraServantClasses",
                "ExtraServant_" + definition.id());
        byte[] bytes = copyTemplate(name, Type.getInternalName(parent));
        Class<?> generated = MethodHandles.lookup().defineClass(bytes);

        LOGGER.info("Extra servant goety:{} made from {} ({})", definition.id(), definition.parent(), parent.getName());

        // The handle takes (EntityType, Level) and returns the new instance.
        return MethodHandles.lookup().findConstructor(generated,
                MethodType.methodType(void.class, EntityType.class, Level.class));
    }

    /**
     * Rejects parents that cannot be extended by the template. Each message names
     * the reason.
     */
    private static void check(ExtraServantDefinition definition, Class<?> parent) {
        if (!PathfinderMob.class.isAssignableFrom(parent)) {
            throw new IllegalStateException(parent.getName()
                    + " is not a PathfinderMob (a mob that walks to its targets)");
        }

        if (Modifier.isFinal(parent.getModifiers())) {
            throw new IllegalStateException(parent.getName() + " is final and cannot be extended");
        }

        if (!Modifier.isPublic(parent.getModifiers())) {
            throw new IllegalStateException(parent.getName() + " is not public");
        }

        Constructor<?> parentConstructor;

        try {
            // Constructors are not inherited, so the parent class itself must declare this one.
            parentConstructor = parent.getDeclaredConstructor(EntityType.class, Level.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(parent.getName()
                    + " has no (EntityType, Level) constructor");
        }

        // The copied constructor calls this constructor as its super constructor from this package.
        if (!Modifier.isPublic(parentConstructor.getModifiers()) && !Modifier.isProtected(parentConstructor.getModifiers())) {
            throw new IllegalStateException(parent.getName()
                    + " has a private or package-private (EntityType, Level) constructor");
        }

        // Static, private and synthetic (bridge) methods are skipped because they override
        // nothing.
        for (Method template : ExtraServantTemplate.class.getDeclaredMethods()) {
            if (Modifier.isStatic(template.getModifiers()) || Modifier.isPrivate(template.getModifiers())
                    || template.isSynthetic()) {
                continue;
            }

            // Matches by exact parameter types, starting from the parent and moving up.
            Method parentMethod = findMethod(parent, template.getName(), template.getParameterTypes());

            /* the template overrides this method, so the parent must not make it final */
            if (parentMethod != null && Modifier.isFinal(parentMethod.getModifiers())) {
                throw new IllegalStateException(parent.getName() + " makes " + template.getName() + " final");
            }
        }

        // A brain-driven parent is allowed only when the definition asks for its brain to be
        // replaced.
        if (!definition.replaceBrain() && usesBrain(parent)) {
            throw new IllegalStateException(parent.getName()
                    + " is driven by a Brain, not by goals: set \"replace_brain\": true");
        }
    }

    @Nullable
    private static Method findMethod(Class<?> start, String name, Class<?>[] parameters) {
        Class<?> type = start;

        // Returns the most derived declaration. Methods declared only on Object are never found.
        while (type != null && type != Object.class) {
            try {
                return type.getDeclaredMethod(name, parameters);
            } catch (NoSuchMethodException ignored) {
                type = type.getSuperclass();
            }
        }

        return null;
    }

    /**
     * Detects brain-driven mobs by the names of their brain factory methods.
     */
    private static boolean usesBrain(Class<?> start) {
        // Stops before LivingEntity, so only subclasses that declare a method with one of these
        // names, with any parameters, count as brain-driven.
        for (Class<?> type = start; type != null && type != LivingEntity.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("makeBrain") || method.getName().equals("brainProvider")) {
                    return true;
                }
            }
        }

        return false;
    }

    private static byte[] copyTemplate(String name, String superclass) throws IOException {
        byte[] template;

        // Reads the template's compiled class as a resource next to this class.
        try (InputStream in = ExtraServantClasses.class.getResourceAsStream("ExtraServantTemplate.class")) {
            if (in == null) {
                throw new IOException("ExtraServantTemplate.class is missing");
            }

            template = in.readAllBytes();
        }

        // With flags 0 no frames or stack sizes are computed, and the values read from the
        // template are written as they are.
        ClassWriter writer = new ClassWriter(0);
        ClassVisitor reparent = new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName,
                    String[] interfaces) {
                /* the template is abstract, the copy must be instantiable */
                super.visit(version, access & ~Opcodes.ACC_ABSTRACT, name,
                        null, superclass, interfaces);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                    String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9,
                        super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String method, String desc,
                            boolean isInterface) {
                        /* super calls of the template go to the real parent */
                        super.visitMethodInsn(opcode,
                                opcode == Opcodes.INVOKESPECIAL && owner.equals(TEMPLATE_SUPER) ? superclass : owner,
                                method, desc, isInterface);
                    }
                };
            }
        };

        // The remapper runs first and renames only TEMPLATE, so reparent still sees PathfinderMob
        // as the owner and can redirect it.
        new ClassReader(template).accept(
                new ClassRemapper(reparent, new SimpleRemapper(TEMPLATE, name)), 0);

        return writer.toByteArray();
    }
}
