<?xml version="1.0" encoding="UTF-8"?>
<project xmlns="http://maven.apache.org/POM/4.0.0"
         xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
         xsi:schemaLocation="http://maven.apache.org/POM/4.0.0 http://maven.apache.org/xsd/maven-4.0.0.xsd">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.ralvilix.digital</groupId>
  <artifactId>mns</artifactId>
  <version>0.1-SNAPSHOT</version>

  <properties>
    <project.build.sourceEncoding>UTF-8</project.build.sourceEncoding>
    <kotlin.version>1.7.22</kotlin.version>
    <kotlin.stdlib.version>1.8.22</kotlin.stdlib.version>
    <robolectric.version>4.18.1</robolectric.version>
    <android.package>com.ralvilix.digital.mns</android.package>
  </properties>

  <dependencyManagement>
    <dependencies>
      <dependency><groupId>org.robolectric</groupId><artifactId>nativeruntime-dist-compat</artifactId><version>1.0.19</version></dependency>
    </dependencies>
  </dependencyManagement>

  <dependencies>
@@DEPS@@
  </dependencies>

  <build>
    <!-- the first-commit sources minus left-out.txt (copied there by antrun below) -->
    <sourceDirectory>${project.build.directory}/compiled-src</sourceDirectory>
    <testResources>
      <testResource><directory>${basedir}/src/test/resources</directory></testResource>
      <testResource><directory>${basedir}/stubs/server/resources</directory></testResource>
    </testResources>
    <plugins>
      <!-- 0. fresh AAR copies each build (copy-dependencies never deletes a file whose version left the pom) -->
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-clean-plugin</artifactId>
        <version>3.3.2</version>
        <executions>
          <execution>
            <id>clean-aar-copies</id>
            <phase>initialize</phase>
            <goals><goal>clean</goal></goals>
            <configuration>
              <excludeDefaultDirectories>true</excludeDefaultDirectories>
              <filesets>
                <fileset><directory>${project.build.directory}/aars/main-files</directory></fileset>
                <fileset><directory>${project.build.directory}/aars/test-files</directory></fileset>
              </filesets>
            </configuration>
          </execution>
        </executions>
      </plugin>

      <!-- 1. AARs: unpack classes.jar, libs/, res/, manifest and R.txt of every dependency of type aar -->
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-dependency-plugin</artifactId>
        <version>3.6.1</version>
        <executions>
          <execution>
            <id>copy-aars-main</id>
            <phase>initialize</phase>
            <goals><goal>copy-dependencies</goal></goals>
            <configuration>
              <includeTypes>aar</includeTypes>
              <includeScope>runtime</includeScope>
              <prependGroupId>true</prependGroupId>
              <outputDirectory>${project.build.directory}/aars/main-files</outputDirectory>
            </configuration>
          </execution>
          <execution>
            <id>copy-aars-test</id>
            <phase>initialize</phase>
            <goals><goal>copy-dependencies</goal></goals>
            <configuration>
              <includeTypes>aar</includeTypes>
              <includeScope>test</includeScope>
              <excludeScope>runtime</excludeScope>
              <prependGroupId>true</prependGroupId>
              <outputDirectory>${project.build.directory}/aars/test-files</outputDirectory>
            </configuration>
          </execution>
          <execution>
            <id>copy-kotlin-android-extensions</id>
            <phase>initialize</phase>
            <goals><goal>copy</goal></goals>
            <configuration>
              <artifactItems>
                <artifactItem>
                  <groupId>org.jetbrains.kotlin</groupId>
                  <artifactId>kotlin-android-extensions</artifactId>
                  <version>${kotlin.version}</version>
                  <destFileName>kotlin-android-extensions-shaded.jar</destFileName>
                </artifactItem>
              </artifactItems>
              <outputDirectory>${project.build.directory}/kae</outputDirectory>
            </configuration>
          </execution>
        </executions>
      </plugin>

      <!-- 2. AAR classes onto the class paths, un-shade the synthetic-import plugin, run aapt -->
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-antrun-plugin</artifactId>
        <version>3.1.0</version>
        <dependencies>
          <dependency><groupId>org.pantsbuild</groupId><artifactId>jarjar</artifactId><version>1.7.2</version></dependency>
        </dependencies>
        <executions>
          <execution>
            <id>aar-classes-and-resources</id>
            <phase>generate-sources</phase>
            <goals><goal>run</goal></goals>
            <configuration>
              <target>
                <!-- first-commit sources minus left-out.txt: the folder that is compiled -->
                <delete dir="${project.build.directory}/compiled-src"/>
                <copy todir="${project.build.directory}/compiled-src">
                  <fileset dir="${basedir}" includes="src/main/java/**" excludesfile="${basedir}/left-out.txt"/>
                  <cutdirsmapper dirs="3"/>
                </copy>
                <exec executable="bash" failonerror="true">
                  <arg value="-c"/>
                  <arg value="f=$(git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD | tail -1) src/main/java 2&gt;/dev/null | while read p; do [ -e &quot;$p&quot; ] &amp;&amp; echo &quot;$p&quot;; done); echo &quot;sources: compiling $(find src/main/java -type f | grep -vxFf left-out.txt -c) files of src/main/java ($(echo &quot;$f&quot; | grep -vxFf left-out.txt -c) of the first commit), leaving out $(grep -c . left-out.txt) ($(echo &quot;$f&quot; | grep -xFf left-out.txt -c) of the first commit; left-out.txt)&quot;"/>
                </exec>
                <exec executable="bash" failonerror="true">
                  <env key="R_EXTRA_PACKAGES" value="com.ralvilix.digital.core com.ralvilix.digital.mns.hk"/>
                  <arg value="${basedir}/build/aapt.sh"/>
                  <arg value="${basedir}"/>
                  <arg value="${android.package}"/>
                  <arg value="${java.home}"/>
                </exec>
                <unzip dest="${project.build.outputDirectory}" overwrite="false">
                  <fileset dir="${project.build.directory}/aars/main" includes="*/classes.jar,*/libs/*.jar"/>
                  <patternset excludes="META-INF/MANIFEST.MF"/>
                </unzip>
                <mkdir dir="${project.build.directory}/aars/test"/>
                <unzip dest="${project.build.testOutputDirectory}" overwrite="false">
                  <fileset dir="${project.build.directory}/aars/test" includes="*/classes.jar,*/libs/*.jar"/>
                  <patternset excludes="META-INF/MANIFEST.MF"/>
                </unzip>
                <taskdef name="jarjar" classname="org.pantsbuild.jarjar.JarJarTask" classpathref="maven.plugin.classpath"/>
                <jarjar destfile="${project.build.directory}/kae/kotlin-android-extensions.jar">
                  <zipfileset src="${project.build.directory}/kae/kotlin-android-extensions-shaded.jar"/>
                  <rule pattern="org.jetbrains.kotlin.com.intellij.**" result="com.intellij.@1"/>
                </jarjar>
              </target>
            </configuration>
          </execution>
        </executions>
      </plugin>

      <plugin>
        <groupId>org.codehaus.mojo</groupId>
        <artifactId>build-helper-maven-plugin</artifactId>
        <version>3.5.0</version>
        <executions>
          <execution>
            <id>add-r-sources</id>
            <phase>generate-sources</phase>
            <goals><goal>add-source</goal></goals>
            <configuration>
              <sources>
                <source>${project.build.directory}/generated-sources/r</source>
                <source>${basedir}/stubs/src/main/java</source>
              </sources>
            </configuration>
          </execution>
        </executions>
      </plugin>

      <!-- 3. Kotlin (with the synthetic-import plugin), then javac for R.java -->
      <plugin>
        <groupId>org.jetbrains.kotlin</groupId>
        <artifactId>kotlin-maven-plugin</artifactId>
        <version>${kotlin.version}</version>
        <configuration>
          <jvmTarget>1.8</jvmTarget>
          <args>
            <arg>-Xskip-metadata-version-check</arg>
            <arg>-Xnullability-annotations=@android.annotation:warn</arg>
            <arg>-Xplugin=${project.build.directory}/kae/kotlin-android-extensions.jar</arg>
            <arg>-P</arg>
            <arg>plugin:org.jetbrains.kotlin.android:package=${android.package},plugin:org.jetbrains.kotlin.android:variant=main;${basedir}/src/main/res,plugin:org.jetbrains.kotlin.android:experimental=false,plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap</arg>
          </args>
        </configuration>
        <executions>
          <execution>
            <id>compile</id>
            <goals><goal>compile</goal></goals>
            <configuration>
              <!-- kotlinc cannot see nested classes (Outer$Inner) of a class-path directory that is also
                   its -d output: compile to a side directory, copied into target/classes below -->
              <args combine.children="append"><arg>-d</arg><arg>${project.build.directory}/kotlin-classes</arg></args>
              <sourceDirs>
                <sourceDir>${project.build.directory}/compiled-src</sourceDir>
                <sourceDir>${basedir}/stubs/src/main/java</sourceDir>
                <sourceDir>${project.build.directory}/generated-sources/r</sourceDir>
              </sourceDirs>
            </configuration>
          </execution>
          <execution>
            <id>test-compile</id>
            <goals><goal>test-compile</goal></goals>
            <configuration>
              <args combine.children="append"><arg>-d</arg><arg>${project.build.directory}/kotlin-test-classes</arg></args>
              <sourceDirs>
                <sourceDir>${basedir}/src/test/kotlin</sourceDir>
                <sourceDir>${basedir}/stubs/server/src</sourceDir>
              </sourceDirs>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-resources-plugin</artifactId>
        <version>3.3.1</version>
        <executions>
          <execution>
            <id>kotlin-classes</id>
            <phase>compile</phase>
            <goals><goal>copy-resources</goal></goals>
            <configuration>
              <outputDirectory>${project.build.outputDirectory}</outputDirectory>
              <resources><resource><directory>${project.build.directory}/kotlin-classes</directory></resource></resources>
            </configuration>
          </execution>
          <execution>
            <id>kotlin-test-classes</id>
            <phase>test-compile</phase>
            <goals><goal>copy-resources</goal></goals>
            <configuration>
              <outputDirectory>${project.build.testOutputDirectory}</outputDirectory>
              <resources><resource><directory>${project.build.directory}/kotlin-test-classes</directory></resource></resources>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-compiler-plugin</artifactId>
        <version>3.11.0</version>
        <configuration><source>1.8</source><target>1.8</target></configuration>
        <executions>
          <execution><id>default-compile</id><phase>none</phase></execution>
          <execution><id>default-testCompile</id><phase>none</phase></execution>
          <execution><id>java-compile</id><phase>compile</phase><goals><goal>compile</goal></goals></execution>
          <execution><id>java-test-compile</id><phase>test-compile</phase><goals><goal>testCompile</goal></goals></execution>
        </executions>
      </plugin>


      <!-- 4. Robolectric -->
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-surefire-plugin</artifactId>
        <version>3.2.5</version>
        <configuration>
          <argLine>-Drobolectric.usePreinstrumentedJars=false</argLine>
          <!-- one JVM per test class: the app keeps state in Kotlin objects (Koin, the request factory) -->
          <reuseForks>false</reuseForks>
          <!-- a UI wait after a sign-in times out now and then when a test follows another in the
               same JVM (state left in those objects); such a test runs again -->
          <rerunFailingTestsCount>2</rerunFailingTestsCount>
        </configuration>
      </plugin>
    </plugins>
  </build>
</project>
